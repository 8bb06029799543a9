/*
 * Shows photos or videos grouped by day in a RecyclerView, each group a header row followed by its
 * items. setData flattens the groups into mPositions, one {group, index} pair per row, with index
 * -1 for a header. getItemViewType, onBindViewHolder and onItemClick all map adapter positions
 * through that list. Item clicks go to the AlbumCallListener: in edit mode they toggle the
 * checkbox and report the new state; otherwise they open the video or the photo list.
 */
package com.belrifen.home.adapter.camera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.bean.album.Photo;
import com.belrifen.home.bean.album.PhotoInfo;
import com.belrifen.home.tool.AlbumEditStatus;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册网格: 每天一个标题 (占满一行), 下面是当天的照片/录像缩略图; 编辑状态下点击勾选
 */
public class AlbumEntityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Must always be replaced through setData, which rebuilds mPositions to match; a mismatch
     * would index groups or items out of range.
     */
    private List<Photo> mPhotoList = new ArrayList<>();
    /** 每个位置的 {分组, 组内序号}, 组内序号 -1 表示标题 */
    private final List<int[]> mPositions = new ArrayList<>();
    private AlbumEditStatus mEditStatus = AlbumEditStatus.NORMAL;
    /** 0 照片, 1 录像 */
    private int mType;
    private AlbumCallListener mListener;

    public AlbumEntityAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnAlbumCallListener(AlbumCallListener listener) {
        mListener = listener;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setData(List<Photo> photoList) {
        mPhotoList = photoList;
        mPositions.clear();
        // For two groups holding 2 and 1 items, mPositions becomes
        // {0,-1},{0,0},{0,1},{1,-1},{1,0}, so getItemCount is 5 and position 3 is the second
        // header.
        for (int section = 0; section < photoList.size(); section++) {
            mPositions.add(new int[]{section, -1});
            for (int i = 0; i < photoList.get(section).mPhotoInfoList.size(); i++) {
                mPositions.add(new int[]{section, i});
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The mode is set before setData, so the rebind started by notifyDataSetChanged already uses
     * the new mode.
     */
    public void setData(List<Photo> photoList, AlbumEditStatus editStatus) {
        mEditStatus = editStatus;
        setData(photoList);
    }

    boolean isHeader(int position) {
        return mPositions.get(position)[1] < 0;
    }

    @Override
    public int getItemCount() {
        return mPositions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.item_album_header, parent, false));
        }
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.item_album_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] pos = mPositions.get(position);
        // Both row kinds look up their group first; a header only shows that group's albumTime.
        Photo photo = mPhotoList.get(pos[0]);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).mTitleTv.setText(photo.albumTime);
            return;
        }
        ItemViewHolder h = (ItemViewHolder) holder;
        PhotoInfo info = photo.mPhotoInfoList.get(pos[1]);
        // The image loads from the local file path, and the placeholder shows until it arrives.
        Glide.with(mContext).load(new File(info.path)).placeholder(R.drawable.mis_default_error).crossFade().into(h.mPhotoIv);
        // mType applies to the whole list, so the video badge shows on every item when it is 1.
        h.mVideoIv.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        h.mCheckBox.setVisibility(mEditStatus == AlbumEditStatus.NORMAL ? View.GONE : View.VISIBLE);
        // Set from the model on every bind, because a recycled holder would otherwise keep another
        // item's check state.
        h.mCheckBox.setChecked(info.mIsChecked);
    }

    private void onItemClick(ItemViewHolder h) {
        // getAdapterPosition gives -1 while the row's position is unknown, such as after a data
        // change before layout, so such clicks are ignored. With no listener set, clicks are
        // dropped too, including edit-mode toggles.
        int position = h.getAdapterPosition();
        if (position < 0 || mListener == null) {
            return;
        }
        int[] pos = mPositions.get(position);
        // Never a header here, since only ItemViewHolder sets a click listener.
        PhotoInfo info = mPhotoList.get(pos[0]).mPhotoInfoList.get(pos[1]);
        if (mEditStatus != AlbumEditStatus.NORMAL) {
            // The checkbox flips relative to the model value; info.mIsChecked itself is left
            // unchanged, and only the checkbox and the listener get the new state.
            h.mCheckBox.setChecked(!info.mIsChecked);
            mListener.albumCheckedListener(pos[0], pos[1], h.mCheckBox.isChecked());
        } else if (mType == 1) {
            mListener.videoListener(info);
        } else {
            // The listener receives the whole grouped list plus the group and in-group index, not
            // the adapter position.
            mListener.photoListener(mPhotoList, pos[0], pos[1], mType);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;

        HeaderViewHolder(View view) {
            super(view);
            mTitleTv = (TextView) view.findViewById(R.id.item_album_header_tv);
        }
    }

    /**
     * Not static, so its click lambda can call the adapter's onItemClick.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mPhotoIv;
        ImageView mVideoIv;
        CheckBox mCheckBox;

        ItemViewHolder(View view) {
            super(view);
            mPhotoIv = (ImageView) view.findViewById(R.id.item_album_photo_iv);
            mVideoIv = (ImageView) view.findViewById(R.id.item_album_video_iv);
            mCheckBox = (CheckBox) view.findViewById(R.id.item_album_photo_cb);
            // With the checkbox not clickable, taps on it go to the row's listener, which toggles
            // it.
            mCheckBox.setClickable(false);
            view.setOnClickListener(v -> onItemClick(this));
        }
    }

    /**
     * In every callback, section is the group index and position is the index within that group.
     */
    public interface AlbumCallListener {
        void photoListener(List<Photo> photoList, int section, int position, int type);

        void videoListener(PhotoInfo photoInfo);

        void albumCheckedListener(int section, int position, boolean checked);
    }
}
