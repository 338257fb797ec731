package com.obmetra.jinka.sayri.AppContent.Classes;

/**
 * Builds the downloadable-fonts provider query for one family, such as name=Hind&besteffort=true.
 */
public class QueryBuilder {

    private String familyName;
    private boolean bestEffort;

    public QueryBuilder(String familyName) {
        this.familyName = familyName;
    }

    public QueryBuilder withBestEffort(boolean bestEffort) {
        this.bestEffort = bestEffort;
        return this;
    }

    public String build() {
        return "name=" + familyName + (bestEffort ? "&besteffort=true" : "");
    }
}
