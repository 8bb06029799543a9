/*
 * Shows saved colors as swatches in a RecyclerView, with the last entry drawn as an add button
 * instead of a color. A long press switches the shared isShake flag on when there are more than
 * four entries. Binding then shows a delete icon on some rows, and a tap on a row turns the flag
 * off again. Taps and delete presses reach the host only through the LightColorCallBack passed to
 * setCallBackListener, using the position each holder cached when last bound.
 */
package com.belrifen.home.adapter.colorLight;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.belrifen.home.R;

import java.util.List;

public class LightColorAdapter extends RecyclerView.Adapter {

    /**
     * Backing list. The value of its last element is never drawn, because that row always shows
     * the add image on a transparent background.
     */
    List<Integer> mListColor;
    private Context mContext;
    /**
     * True while delete icons show and while the shake loop repeats. A long press sets it; a row
     * tap or setData with four or fewer entries clears it.
     */
    private boolean isShake = false;
    public LightColorCallBack mCallBack;

    public LightColorAdapter(List<Integer> list, Context context) {
        this.mListColor = list;
        this.mContext = context;
    }

    /**
     * Replaces the list and redraws every row. Shake mode is dropped only when the new list has
     * four or fewer entries, the same threshold onLongClick checks; with more entries it stays on.
     */
    public void setData(List<Integer> list) {
        mListColor = list;
        if(mListColor.size() <= 4){
            isShake = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts a color just before the last two entries and announces it at the same index. With
     * five entries it goes to index 3; the list grows to six, and size - 3 is again 3. Needs at
     * least two entries, since a negative index makes add throw.
     */
    public void notifyItemChangeds(int color){
        mListColor.add(mListColor.size()-2,color);
        notifyItemInserted(mListColor.size()-3);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.save_color_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        // Cached so the click handlers report the position this row had when it was bound.
        holder.position = holder.getAdapterPosition();

        // The last item is the "add color" button
        if(((ColorViewHolder) viewHolder).getAdapterPosition() == mListColor.size() -1){
            holder.imageView.setImageResource(R.drawable.add_color);
            holder.imageView.setBackgroundColor(Color.TRANSPARENT);
        }else {
            holder.imageView.setImageResource(R.drawable.save_color_bg);
            holder.imageView.setBackgroundColor(mListColor.get(holder.getAdapterPosition()));
        }
       // Delete icons appear only in shake mode and only for positions 3 to size - 2, so the first
       // three colors and the add button can't be removed. With six entries, only rows 3 and 4
       // show the icon.
       if( isShake && holder.getAdapterPosition()>2 && ((ColorViewHolder) viewHolder).getAdapterPosition() < mListColor.size() -1){
           holder.deleteColor.setVisibility(View.VISIBLE);
       }else {
           holder.deleteColor.setVisibility(View.GONE);
       }

    }

    @Override
    public int getItemCount() {
        return mListColor.size();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView imageView;
        private RelativeLayout saveColorRl;
        private ImageView deleteColor;
        private int position;

        public ColorViewHolder(View view) {
            super(view);
            imageView = (ImageView)view.findViewById(R.id.color_iv);
            saveColorRl = (RelativeLayout)view.findViewById(R.id.save_color_rl);
            deleteColor = (ImageView)view.findViewById(R.id.delete_color_iv);

            saveColorRl.setOnClickListener(this);
            saveColorRl.setOnLongClickListener(this);
            deleteColor.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no callback set, taps do nothing, not even leaving shake mode.
            if(mCallBack != null){
                if(v.getId() == R.id.save_color_rl){
                    // In shake mode a tap only leaves the mode and redraws; the host gets no item
                    // click.
                    if(isShake){
                        isShake = false;
                        notifyDataSetChanged();
                    }else {
                        mCallBack.onItemClick(position);
                    }
                }else if(v.getId() == R.id.delete_color_iv){
                    mCallBack.onDeleteColorClick(position);
                }

            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the press in every case, so no click follows it, even when
            // the list is too short to enter shake mode.
            if(mListColor.size() > 4){
                isShake = true;
                notifyDataSetChanged();
            }
            return true;
        }
    }
    public void setCallBackListener(LightColorCallBack listener) {
        mCallBack = listener;
    }

    public interface LightColorCallBack {
        void onItemClick(int position);

        void onDeleteColorClick(int position);
    }

   /**
    * Rocks the view from 0 to +radio, back to 0, to -radio and back to 0, each leg lasting times
    * ms, so one wobble with 100 ms legs takes 400 ms. When a run ends it starts again while
    * isShake holds and cancels once it is false.
    */
   private void shakeAnimation(final View view, final float radio, int times) {
       if (Build.VERSION.SDK_INT < 11) {
           ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "rotation", 0, +radio);
           animator1.setDuration(times);
           animator1.setInterpolator(new LinearInterpolator());
           ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "rotation",+radio, 0);
           animator2.setDuration(times);
           animator2.setInterpolator(new LinearInterpolator());
           ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "rotation",0, -radio);
           animator3.setDuration(times);
           animator3.setInterpolator(new LinearInterpolator());
           ObjectAnimator animator4 = ObjectAnimator.ofFloat(view, "rotation",-radio, 0);
           animator4.setDuration(times);
           animator4.setInterpolator(new LinearInterpolator());

           final AnimatorSet bouncer = new AnimatorSet();
           bouncer.play(animator1).before(animator2);
           bouncer.play(animator2).before(animator3);
           bouncer.play(animator3).before(animator4);
           bouncer.start();
           bouncer.addListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationEnd(Animator animation) {
                   if (isShake) {
                       bouncer.start();
                   } else {
                       bouncer.cancel();
                   }
               }
           });

       } else {
           ValueAnimator animator1 = ObjectAnimator.ofFloat(view, "rotation", 0, +radio)
                   .setDuration(times);
           animator1.setInterpolator(new LinearInterpolator());

           ValueAnimator animator2 = ObjectAnimator.ofFloat(view, "rotation", +radio, 0)
                   .setDuration(times);
           animator2.setInterpolator(new LinearInterpolator());

           ValueAnimator animator3 = ObjectAnimator.ofFloat(view, "rotation", 0, -radio)
                   .setDuration(times);
           animator3.setInterpolator(new LinearInterpolator());

           ValueAnimator animator4 = ObjectAnimator.ofFloat(view, "rotation", -radio, 0)
                   .setDuration(times);
           animator4.setInterpolator(new LinearInterpolator());

           final AnimatorSet bouncer = new AnimatorSet();
           bouncer.play(animator1).before(animator2);
           bouncer.play(animator2).before(animator3);
           bouncer.play(animator3).before(animator4);

           if (bouncer.isStarted()) bouncer.cancel();
           bouncer.start();
           bouncer.addListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationEnd(Animator animation) {
                   if (isShake) {
                       bouncer.start();
                   } else {
                       bouncer.cancel();
                   }

               }
           });

       }



   }
}
