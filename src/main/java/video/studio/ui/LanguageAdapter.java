/*
 * Lists language names as RecyclerView rows, reusing the list_data layout with only its language
 * card shown. The row whose position matches the language position saved in AppPrefs is
 * highlighted. The row count and text come from the items list passed in, which the adapter keeps
 * as given. The saved position is read at bind time, so after it changes, rows show the new
 * highlight only once they are rebound.
 */
package video.studio.ui;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import video.studio.R;
import video.studio.utlity.AppPrefs;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean loading = false;
    public static String language = "";
    public static String sourceUrl = "";
    public static Context appContext;
    public ArrayList<String> allItems = new ArrayList<String>();
    public static String destPath = "";
    public int columns = 4;
    public int selectedPosition = 0;
    public ArrayList<String> items = new ArrayList<String>();

    /**
     * Holds the title and both cards of a list_data row; the video card is only hidden, never
     * filled.
     */
    protected class LanguageViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CardView videoCard;
        public CardView languageCard;


        public LanguageViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tvLanTitle);
            this.videoCard = (CardView) view.findViewById(R.id.cvVideo);
            this.languageCard = (CardView) view.findViewById(R.id.cvLanguage);

        }
    }

    public LanguageAdapter() {
    }

    public LanguageAdapter(Context context, ArrayList<String> items) {
        // The application's context is kept in a static field shared by all instances, so no
        // screen is kept after it closes.
        appContext = context.getApplicationContext();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        try {
            // The row count is the size of items, the same list that bind reads titles from.
            return this.items.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private RecyclerView.ViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        try {
            // The row is inflated without attaching it, since RecyclerView attaches rows itself.
            View view = inflater.inflate(R.layout.list_data, parent,
                    false);
            return new LanguageViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        try {
            return createViewHolder(parent, LayoutInflater.from(parent.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
            // Both visibilities are set every time so a reused row never shows the video card.
            viewHolder.videoCard.setVisibility(View.GONE);
            viewHolder.languageCard.setVisibility(View.VISIBLE);
            // position indexes items directly. For example, with items [A, B, C] and a saved
            // position of 1, row 1 shows B highlighted.
            viewHolder.title.setText(items.get(position));
            // Only the row at the saved language position gets the highlight colours; a reused
            // row gets the plain ones back.
            if (AppPrefs.getLanguagePos() == position) {
                viewHolder.languageCard.setCardBackgroundColor(appContext.getResources().getColor(R.color.pink));
                viewHolder.title.setTextColor(appContext.getResources().getColor(R.color.colorPrimary));
            } else {
                viewHolder.languageCard.setCardBackgroundColor(appContext.getResources().getColor(R.color.white));
                viewHolder.title.setTextColor(appContext.getResources().getColor(R.color.textDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
