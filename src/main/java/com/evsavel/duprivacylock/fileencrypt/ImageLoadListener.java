/*
 * Handles load events for one grid thumbnail. When loading starts in video mode it shows a video
 * placeholder. On error it marks the item as failed, and on success it starts a 300 ms fade-in
 * unless the adapter has flagged animations as slow.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evsavel.duprivacylock.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
	final DateListAdapter adapter;
	ImageView imageView;
	ImageLoadListener(DateListAdapter adapter, ImageView imageView) {
    	this.adapter = adapter;
        this.imageView = imageView;
    }
    

    
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    	if(AppMode.provider.mediaType == MediaType.VIDEO){
    		imageView.setImageResource(R.drawable.video_small);
    	}
    }
    
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        //mark the item as failed
        if (((View) view.getParent()).getVisibility() != View.VISIBLE) return;
        // Hidden slots are ignored, and the bounds checks cover a holder whose group or offset no
        // longer reaches this item. loadFailed makes bindImages show the failure icon without
        // reloading.
        RowInfo ri = ((ViewHolder) AppMode.findParentById(imageView, R.id.layout)
          .getTag()).info;
        if (ri.groupIndex >= adapter.dataStore.items.size()) return;
        DateGroup dt = ((DateGroup) adapter.dataStore.items.get(ri.groupIndex));
        // The image's parent is tagged with its column index in getView, and adding startOffset
        // gives the item's index in the group. For example, column 2 on the row at offset 8 is
        // item 10.
        int n = ((Integer) ((View) imageView.getParent()).getTag()) + ri.startOffset;
        if (n >= dt.items.size()) return;
        MediaItem item = dt.getItem(n);
        imageView.setImageResource(R.drawable.failed);
        item.loadFailed = true;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	// A load that finishes for a slot hidden in the meantime is ignored.
    	if (((View) view.getParent()).getVisibility() != View.VISIBLE) return;
    	if (!adapter.slowAnimation) {
    		view.clearAnimation();
    		View shaderView = (View) view.getParent();
    		// The parent is painted white behind the fading image. FadeInListener clears it when
    		// the fade ends and records the fade's timing.
    		shaderView.setBackgroundColor(0xFFFFFFFF);
    		Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.fileenc_fade_in);
    		anim.setDuration(300);
    		long startTime = SystemClock.uptimeMillis();
    		anim.setAnimationListener(new FadeInListener(this, startTime, shaderView));

    		view.startAnimation(anim);
    	}
	}
}
