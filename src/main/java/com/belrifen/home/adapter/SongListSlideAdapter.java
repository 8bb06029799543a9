/*
 * RecyclerView adapter for a song list with two modes: NORMAL, where a tap plays the song, and
 * SLIDE, where rows slide open, checkboxes appear and a tap toggles selection. Every created view
 * holder is kept in mSlideViewHolders so openItemAnimation and closeItemAnimation can animate all
 * rows at once and clear their checks, while bind applies the current mode without animation to
 * rows bound later. A marker is shown on the row whose song id matches mPlayStatus. Taps report
 * positions through ChooseSongListener.
 */
package com.belrifen.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.bean.PlayStatus;
import com.belrifen.home.bean.SongInfo;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.SlideRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑歌曲列表 adapter
 * 
 * @see SlideRelativeLayout
 * 
 */

public class SongListSlideAdapter extends RecyclerView.Adapter {

	/**
	 * Mode values for mState, which starts as NORMAL.
	 */
	public static final int SLIDE = 2000;
	public static final int NORMAL = 1000;

	private int mState = NORMAL;
	private ChooseSongListener mChooseSongListener;
	private List<SongInfo> mItemBeans;
	// stored viewholder
	private List<SlideViewHolder> mSlideViewHolders = new ArrayList<>();
	/**
	 * While null, no row shows the now-playing marker.
	 */
	private PlayStatus mPlayStatus=null;


	public void openItemAnimation() {
		// Switches to SLIDE, then animates each holder created so far; each one also clears its
		// checkbox and its bound song's checked flag.
		mState = SLIDE;
		ILogger.d("===="+mSlideViewHolders.size());
		for (SlideViewHolder slideViewHolder : mSlideViewHolders) {
			slideViewHolder.openItemAnimation();
		}
	}

	public void closeItemAnimation() {
		mState = NORMAL;
		for (SlideViewHolder viewHolder : mSlideViewHolders) {
			viewHolder.closeItemAnimation();
		}
	}

	public void setItemBeans(List<SongInfo> itemBeans) {
		// Replacing the list rebinds every row; a null list gives an item count of 0.
		mItemBeans = itemBeans;
		notifyDataSetChanged();
	}
	public void setPlayStatus(PlayStatus playStatus){
		mPlayStatus = playStatus;
		notifyDataSetChanged();
	}

	public SongInfo getItem(int position) {
		return mItemBeans.get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		SlideViewHolder slideViewHolder = new SlideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_list, parent, false));
		mSlideViewHolders.add(slideViewHolder);
		return slideViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SlideViewHolder slideViewHolder = (SlideViewHolder) holder;
		// The holder stores the adapter position, which is the value reported to the listener on a
		// tap.
		slideViewHolder.bind(mItemBeans.get(position), holder.getAdapterPosition());
	}

	@Override
	public int getItemCount() {
		return mItemBeans == null ? 0 : mItemBeans.size();
	}

	/**
	 * 点击播放，编辑歌曲选择
	 */
	public void setChooseSongListener(ChooseSongListener chooseSongListener) {
		mChooseSongListener = chooseSongListener;
	}

	public interface ChooseSongListener {
		// 编辑歌曲
		void chooseEditSong(int position);

		// 点击播放歌曲
		void playSong(int position);
	}

	private class SlideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private SlideRelativeLayout mSlideRelativeLayout;
		private CheckBox mCheckBox;
		private TextView mSongTv;
		private TextView mArtistTv;
		private ImageView mCurrentPlayIv;
		private int mPosition;
		private SongInfo mItemBean;

		SlideViewHolder(View itemView) {
			super(itemView);
			mSlideRelativeLayout = (SlideRelativeLayout) itemView.findViewById(R.id.item_root);
			mCheckBox = (CheckBox) itemView.findViewById(R.id.item_checkbox);
			mSongTv = (TextView) itemView.findViewById(R.id.item_title_tv);
			mArtistTv = (TextView) itemView.findViewById(R.id.item_artist_tv);
			mCurrentPlayIv=(ImageView)itemView.findViewById(R.id.current_playing_iv);
			itemView.setOnClickListener(this);
		}

		public void bind(SongInfo itemBean, int position) {
			mPosition = position;
			mItemBean = itemBean;
			mCheckBox.setChecked(itemBean.isChecked());
			mSongTv.setText(itemBean.getTitle());
			mArtistTv.setText(itemBean.getArtist());
			// A row shows the marker only when a play status is set and its id equals the bound
			// song's id.
			if(mPlayStatus!=null&&mPlayStatus.getId()==mItemBean.getId()){
				mCurrentPlayIv.setVisibility(View.VISIBLE);
			}else{
				mCurrentPlayIv.setVisibility(View.GONE);
			}
			// bind uses the instant open and close calls rather than the animations, so rows bound
			// after a mode switch already match the current state.
			switch (mState) {
				case NORMAL:
					mCheckBox.setVisibility(View.GONE);
					mSlideRelativeLayout.close();
					break;
				case SLIDE:
					mCheckBox.setVisibility(View.VISIBLE);
					mSlideRelativeLayout.open();
					break;
				default:
					break;
			}
		}

		public void openItemAnimation() {
			mCheckBox.setVisibility(View.VISIBLE);
			mSlideRelativeLayout.openAnimation();
			mCheckBox.setChecked(false);
			mItemBean.setChecked(false);
		}

		public void closeItemAnimation() {
			mCheckBox.setVisibility(View.GONE);
			mSlideRelativeLayout.closeAnimation();
			mCheckBox.setChecked(false);
			mItemBean.setChecked(false);
		}

		public void setCheckBox() {
			// Flips the checkbox and copies its state into the song, so the selection survives
			// rebinding because bind reads isChecked from the song.
			mCheckBox.setChecked(!mCheckBox.isChecked());
			mItemBean.setChecked(mCheckBox.isChecked());
		}

		@Override
		public void onClick(View v) {
			// In SLIDE mode a tap toggles selection and calls chooseEditSong; otherwise it calls
			// playSong; with no listener set, only the toggle happens.
			if (mState == SLIDE) {
				setCheckBox();
				if (null != mChooseSongListener) {
					mChooseSongListener.chooseEditSong(mPosition);
				}
			} else {
				if (null != mChooseSongListener) {
					mChooseSongListener.playSong(mPosition);
				}
			}
		}
	}
}
