/*
 * Shows MusicItems in a RecyclerView. Each row has a title rendered from HTML, an artist and a
 * duration. The playing item gets the colorPlaying background. Row clicks are passed to an
 * optional listener together with the item and its position. The adapter holds a reference to the
 * caller's list rather than a copy, so the list's owner decides when rows change and must call
 * setItems or a notify method afterwards.
 */
package quran.urdu.hindi.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quran.urdu.hindi.com.Model.MusicItem;
import quran.urdu.hindi.com.R;
import quran.urdu.hindi.com.Utils.MusicUtils;

public class MusicFileListAdapter extends RecyclerView.Adapter<MusicFileListAdapter.ViewHolder> {

    private Context ctx;
    private List<MusicItem> items;
    private OnItemClickListener mOnItemClickListener;
    /**
     * One formatter is shared by all rows.
     */
    private MusicUtils utils = new MusicUtils();

    public interface OnItemClickListener {
        void onItemClick(View view, MusicItem obj, int position);
    }

    public MusicFileListAdapter(Context context, List<MusicItem> items) {
        this.ctx = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Callers hand back the list this adapter already holds, so it is taken as it is.
     */
    public void setItems(List<MusicItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Position of the item with this id, -1 when absent.
     */
    public int getAdapterItemPosition(int id) {
        // This is a linear scan. With duplicate ids the first match wins.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_artist, tv_duration;

        ViewHolder(View v) {
            super(v);
            tv_title = v.findViewById(R.id.tv_title);
            tv_artist = v.findViewById(R.id.tv_artist);
            tv_duration = v.findViewById(R.id.tv_duration);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final MusicItem item = items.get(position);
        holder.tv_title.setText(Html.fromHtml(item.getTitle()));
        holder.tv_artist.setText(item.getArtist());
        // getDurations is in seconds, so it is scaled to milliseconds for the formatter. For
        // example, 2 s becomes 2000 ms, shown as "0:02". Because rows are recycled, every bind
        // also resets the background below, so a reused row does not keep the playing colour.
        holder.tv_duration.setText(utils.milliSecondsToTimer(item.getDurations() * 1000));
        // The playing row is marked with its own background.
        holder.itemView.setBackgroundColor(item.isPlaying() ? ContextCompat.getColor(ctx, R.color.colorPlaying) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position passed is the one captured when the row was bound. Clicks do
                    // nothing until a listener is set.
                    mOnItemClickListener.onItemClick(view, item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
