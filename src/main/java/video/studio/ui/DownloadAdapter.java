/*
 * Binds a list of downloaded videos into RecyclerView rows, each showing the file name, path and a
 * Glide-loaded thumbnail, with a delete action and a tick for items the screen has checked. The
 * screen passes in three lists. The row count comes from selectedItems and the row content from
 * allItems at the same position, and a row is ticked when checkedItems contains its selectedItems
 * entry. The lists are kept as the caller's own references, so changes the caller makes show after
 * refresh(). Deleting removes the file from a fixed folder on external storage and the row from
 * allItems. Any failure while binding is printed and leaves the row as it was.
 */
package video.studio.ui;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import video.studio.R;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean loading = false;
    public static String folder = "";
    public static String language = "";
    public static String sourceUrl = "";
    public ArrayList<VideoItem> allItems = new ArrayList<VideoItem>();
    public static Context appContext;
    public ArrayList<VideoItem> checkedItems = new ArrayList<VideoItem>();
    public int columns = 4;
    public int selectedPosition = 0;
    public ArrayList<VideoItem> selectedItems = new ArrayList<VideoItem>();

    /**
     * Holds the views of one list_data row. The layout carries both a video card and a language
     * card, and this adapter fills only the video card.
     */
    protected class VideoViewHolder extends RecyclerView.ViewHolder {
        public CardView cardLanguage;
        public CardView cardVideo;
        public TextView copyUrl;
        public TextView fileName;
        public LinearLayout checkContainer;
        public CheckBox checkBox;
        public FrameLayout downloadFrame;
        public ImageView deleteButton;
        public ImageView playButton;
        public ImageView shareButton;
        public TextView path;
        public TextView percentText;
        public ProgressBar progressBar;
        public ImageView thumbnail;
        public ImageView waitingIcon;

        public VideoViewHolder(View view) {
            super(view);
            this.cardVideo = (CardView) view.findViewById(R.id.cvVideo);
            this.cardLanguage = (CardView) view.findViewById(R.id.cvLanguage);
            this.checkContainer = (LinearLayout) view.findViewById(R.id.llChk);
            this.checkBox = (CheckBox) view.findViewById(R.id.chk);
            this.fileName = (TextView) view.findViewById(R.id.tvFileName);
            this.copyUrl = (TextView) view.findViewById(R.id.tvCopyUrl);
            this.path = (TextView) view.findViewById(R.id.tvPath);
            this.percentText = (TextView) view.findViewById(R.id.tvPerText);
            this.deleteButton = (ImageView) view.findViewById(R.id.ivDelete);
            this.shareButton = (ImageView) view.findViewById(R.id.ivShare);
            this.thumbnail = (ImageView) view.findViewById(R.id.image);
            this.playButton = (ImageView) view.findViewById(R.id.ivplay);
            this.waitingIcon = (ImageView) view.findViewById(R.id.ivWaiting);
            this.downloadFrame = (FrameLayout) view.findViewById(R.id.flDownload);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
        }
    }

    public DownloadAdapter() {
    }

    public DownloadAdapter(Context context, ArrayList<VideoItem> allItems, ArrayList<VideoItem> selectedItems, ArrayList<VideoItem> checkedItems) {
        // A static context shared by every instance: the application's, so no screen is kept
        // after it closes.
        appContext = context.getApplicationContext();
        this.allItems = allItems;
        this.selectedItems = selectedItems;
        this.checkedItems = checkedItems;
    }

    /**
     * Rebinds every row, after the screen has changed the rows or the ticked ones.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        try {
            // The count is taken from selectedItems, not allItems, so bind reads allItems at
            // positions up to selectedItems.size() - 1. An index past allItems throws inside
            // bind's try, and the row is left unbound.
            return this.selectedItems.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private RecyclerView.ViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        try {
            // attachToRoot is false because RecyclerView adds the row to the list itself.
            return new VideoViewHolder(inflater.inflate(R.layout.list_data, parent, false));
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
            final VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // Both visibilities are set on every bind because the shared layout may come from a
            // reused row. The language card is hidden.
            viewHolder.cardVideo.setVisibility(View.VISIBLE);
            viewHolder.cardLanguage.setVisibility(View.GONE);
            final VideoItem item = this.allItems.get(position);
            item.getThumbnail();
            final String fileName = item.getFileName();
            String path = item.getFilePath();
            viewHolder.path.setText(path);
            viewHolder.fileName.setText(fileName);
            viewHolder.downloadFrame.setVisibility(View.GONE);
            viewHolder.playButton.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.no_image);
            // The placeholder and the thumbnail request both show no_image while the file at path
            // loads. The application context ties the load to the app rather than to a screen.
            Glide.with(appContext).applyDefaultRequestOptions(options).load(path).thumbnail(Glide.with(appContext).load(Integer.valueOf(R.drawable.no_image))).into(viewHolder.thumbnail);

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The file is looked up by name in the fixed download folder, not by the
                        // row's own path. A row whose file sits elsewhere is therefore treated as
                        // already missing.
                        String delPath = Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator + fileName;
                        File filePath = new File(delPath);
                        if (filePath.exists()) {
                            // The row stays when delete() fails, and is removed when the file is
                            // already missing.
                            if (!filePath.delete()) {
                                return;
                            }
                            // position is the value captured when this row was bound. The range
                            // notify below rebinds the rows from there on so their listeners
                            // capture their new positions. For example, deleting row 2 of 5
                            // notifies a removal at 2, then a change starting at 2 for 4 items.
                            allItems.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, allItems.size());
                            // Tells the media scanner that the path changed, so media listings
                            // drop the deleted file. Both callbacks are null because no result is
                            // used.
                            MediaScannerConnection.scanFile(appContext.getApplicationContext(),
                                    new String[]{delPath}, null,
                                    null);
                        } else {
                            allItems.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, allItems.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The tick depends on whether checkedItems contains the selectedItems entry, using
            // VideoItem's equals. The else branch resets a reused row that was ticked before.
            if (this.checkedItems.contains(this.selectedItems.get(position))) {
                viewHolder.checkContainer.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkContainer.setVisibility(View.GONE);
                viewHolder.checkBox.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
