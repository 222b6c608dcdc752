/*
 * Binds a list of comments to rows showing avatar, user name, content and time, reusing rows
 * through a tagged ViewHolder. Avatars come from the RequestManager image loader, fetched at 37dp
 * square, with the default user icon shown both while loading and on failure. setComments swaps
 * the list and redraws; a null list gives zero rows.
 */
package com.sz.p2p.pjb.adapter.lbb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.LbbPinglunEntity;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    class ViewHolder {
        RoundedImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView timeView;
    }

    private Context context;
    private List<LbbPinglunEntity> comments;

    /**
     * Obtained once in the constructor from PjbApplication.instance, not from the context passed
     * in.
     */
    ImageLoader imageLoader;

    public CommentAdapter(Context context, List<LbbPinglunEntity> comments) {
        this.context = context;
        this.comments = comments;
        imageLoader = RequestManager.getInstance(PjbApplication.instance).getNetwork();
    }

    public void setComments(List<LbbPinglunEntity> comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(final int position) {
        // Always returns null; callers that need a comment must index the list they supplied.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lbb_pinglun_item, null);
            holder = new ViewHolder();
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.imageView);
            holder.contentView = (TextView) convertView.findViewById(R.id.lbb_pinglun_content);
            holder.nameView = (TextView) convertView.findViewById(R.id.lbb_tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.lbb_pinglun_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three text fields are set on every bind, so a recycled row shows only this comment's
        // data.
        LbbPinglunEntity comment = comments.get(position);

        holder.timeView.setText(comment.getComments_time());
        holder.nameView.setText(comment.getUsername());
        holder.contentView.setText(comment.getContent());

        // Failures while requesting the avatar are printed and ignored; the text fields above are
        // already filled by then.
        try {
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.avatarView,R.mipmap.icon_user_default,R.mipmap.icon_user_default);
            imageLoader.get(comment.getHeadImg(), listener, ViewUtils.dpToPx(context, 37f), ViewUtils.dpToPx(context, 37f));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
