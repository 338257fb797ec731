/*
 * Lists one category's text entries, loaded from a database table, in one of two modes chosen by
 * the select_shayri argument. newInstance packs the category id, table name, category name and
 * mode into arguments, and onCreate unpacks them. onCreateView starts LoadShayrisTask, whose
 * result fills the ListView through ShayriArrayAdapter. In select mode, a tap returns the text and
 * category name as the host activity's result and finishes it. Otherwise a tap opens the image
 * picker and records the row; onActivityResult then opens PictureDetailActivity with the list, the
 * index and the image URI.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obmetra.jinka.sayri.AppContent.Classes.Category;
import com.obmetra.jinka.sayri.AppContent.Classes.ShareUtils;
import com.obmetra.jinka.sayri.AppContent.Classes.ShayriDbHelper;
import com.obmetra.jinka.sayri.R;
import com.obmetra.jinka.sayri.activities.PictureDetailActivity;

import java.util.ArrayList;

public class ShayriListFragment extends Fragment {

    boolean selectShayri;
    String tableName;
    String categoryName;
    ListView listView;
    private int categoryId;
    /**
     * Empty until LoadShayrisTask replaces it. The same list object is then handed to the adapter
     * and, through the bundle, to PictureDetailActivity.
     */
    ArrayList<String> shayris = new ArrayList<>();
    /**
     * The row that launched the image picker, read back in onActivityResult.
     */
    int pickedIndex = 0;

    public static ShayriListFragment newInstance(Category category, String tableName,boolean selectShayri, String catName) {
        ShayriListFragment fragment = new ShayriListFragment();
        Bundle bundle = new Bundle();
        // The category id is stored as a string and parsed here, so a non-numeric id throws
        // NumberFormatException.
        bundle.putInt("position", Integer.parseInt(category.getId()));
        bundle.putString("tableName", tableName);
        bundle.putString("category_name", catName);
        bundle.putBoolean("select_shayri",selectShayri);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {


        View rootView = layoutInflater.inflate(R.layout.listviewlayout, viewGroup, false);
        listView = rootView.findViewById(R.id.liststatus);
        // Rows appear only after the task's onPostExecute sets an adapter, so no item clicks can
        // arrive before the data exists.
        new LoadShayrisTask().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                if (selectShayri) {
                    Intent intent = new Intent();
                    intent.putExtra("shayri_text", shayris.get(pos));
                    intent.putExtra("category_name", categoryName);
                    // The caller receives "shayri_text" and "category_name" with RESULT_OK.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    pickImage(pos);
                }
            }
        });
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        categoryId = getArguments().getInt("position");
        // tableName defaults to an empty string when absent; categoryName stays null when absent.
        tableName = getArguments().getString("tableName", "");
        selectShayri = getArguments().getBoolean("select_shayri");
        categoryName = getArguments().getString("category_name");
    }

    public class ShayriArrayAdapter extends ArrayAdapter {
        private Context context;
        private int layoutId;
        private ArrayList<String> items;

        public ShayriArrayAdapter(Context context, int layoutId, ArrayList<String> items) {
            super(context, layoutId, items);
            this.layoutId = layoutId;
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        @SuppressLint({"WrongConstant", "NewApi"})
        public View getView(int position, View view, ViewGroup parent) {
            StatusViewHolder statusViewHolder;
            final String item = items.get(position);
            // A freshly inflated row caches its child views in a StatusViewHolder stored as the
            // view's tag. A recycled row reads them back from the tag.
            if (view == null) {
                // The context is cast to Activity, so this adapter requires an Activity context;
                // the load task passes getActivity().
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(layoutId, parent, false);
                statusViewHolder = new StatusViewHolder();
                statusViewHolder.statusText = view.findViewById(R.id.tvstatus);
                statusViewHolder.copyButton = view.findViewById(R.id.imageViewCopy);
                statusViewHolder.shareButton = view.findViewById(R.id.imageViewShare);
                statusViewHolder.pickImageButton = view.findViewById(R.id.ivPickImage);
                statusViewHolder.bottomLayout = view.findViewById(R.id.llBottom);
                view.setTag(statusViewHolder);
            } else {
                statusViewHolder = (StatusViewHolder) view.getTag();
            }
            // Visibility is set in both branches because recycled rows would otherwise keep
            // whatever state they had before.
            if(selectShayri){
                statusViewHolder.bottomLayout.setVisibility(View.GONE);
            }else {
                statusViewHolder.bottomLayout.setVisibility(View.VISIBLE);
            }
            statusViewHolder.statusText.setText(item);
            // Listeners are reassigned on each call so they capture the item now shown by this
            // recycled view.
            statusViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // API 11 and later use ClipData on android.content.ClipboardManager. Older
                    // versions only offer the text-based android.text.ClipboardManager.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                                context.getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData
                                .newPlainText("message", "" + item);
                        clipboard.setPrimaryClip(clip);
                    } else {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                                context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText("" + item);
                    }
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            });
            statusViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context != null) {
                        ShareUtils.shareText(context, null, item);
                    }
                }
            });
            return view;
        }
    }

    public class LoadShayrisTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread and replaces the shayris field with the list returned by
            // the helper.
            shayris = new ShayriDbHelper(getActivity()).getStatuses(tableName, categoryId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty result leaves the ListView without an adapter, so nothing is shown and
            // nothing can be tapped.
            if (shayris.size() > 0) {
                listView.setAdapter(new ShayriArrayAdapter(getActivity(), R.layout.statuslayout, shayris));
            }
        }
    }

    private void pickImage(int position) {
        pickedIndex = position;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Request code 1001 is the one onActivityResult checks for.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or any other request code, does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                Intent imageDetail = new Intent(getActivity(), PictureDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data", shayris);
                bundle.putString("category_name", categoryName);
                // The whole list is sent along with the index. For example, picking an image from
                // the third row sends position 2.
                bundle.putInt("position", pickedIndex);
                imageDetail.putExtras(bundle);
                imageDetail.putExtra("imageUri", data.getData());
                startActivity(imageDetail);
            }
        }
    }

    /**
     * A plain holder kept in each row view's tag, which spares getView from repeating findViewById
     * lookups.
     */
    public static class StatusViewHolder {
        ImageView copyButton;
        LinearLayout bottomLayout;
        ImageView pickImageButton;
        ImageView shareButton;
        TextView statusText;
    }
}
