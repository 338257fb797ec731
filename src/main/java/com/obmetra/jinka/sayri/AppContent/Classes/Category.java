package com.obmetra.jinka.sayri.AppContent.Classes;

/**
 * One row of a category table: its cat_id and cat_name.
 */
public class Category {

    private String id;
    private String name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
