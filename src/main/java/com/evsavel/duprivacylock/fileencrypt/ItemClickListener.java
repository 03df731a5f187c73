/*
 * Handles a tap on a thumbnail. In edit mode, or in image mode when not decrypting, the tap is
 * passed to SelectClickListener to toggle selection. In decrypt mode outside edit mode it opens an
 * encrypted image or video preview for result code 102, passing the ids of all cached items, the
 * tapped id and the selected ids. In video mode outside decrypt, a tapped video opens in an
 * external viewer through ACTION_VIEW.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;

import java.io.File;

class ItemClickListener implements View.OnClickListener {
    final DateListAdapter adapter;
    ItemClickListener(DateListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        //1. open preview on the image
        //2. if in edit mode, toggle item selection

        ViewHolder holder = (ViewHolder) AppMode.findParentById(view, R.id.layout).getTag();
        RowInfo ri = holder.info;
        final DateGroup group = (DateGroup) adapter.dataStore.items.get(ri.groupIndex);

        // The column index tag on the image's parent plus startOffset gives the tapped item in the
        // group.
        final MediaItem item = group.getItem(((Integer) ((View) view.getParent()).getTag() + ri.startOffset));
        
        if(AppMode.provider.mediaType == MediaType.VIDEO){
        	// Selection is toggled through that column's select icon. Integer.hashCode returns the
        	// int itself, so the tag indexes selectIcons directly, and SelectClickListener
        	// resolves the icon back to the same item.
        	if (adapter.editMode) {
            	//如果是编辑模式，选定的视频变色，并且视频选框亮；
            	adapter.selectClickListener.onClick(holder.selectIcons[((View) view.getParent()).getTag().hashCode()]);
            }
        	else if(AppMode.actionType == ActionType.DECRYPT){
        		//预览软解密后的视频
        		Intent intent = new Intent(adapter.context, EncryptedVideoPreviewActivity.class);
        		
        		// A CachedMediaSource is built on each tap. ids lists every cached item's id in
        		// the order its map yields the values.
        		CachedMediaSource cs = new CachedMediaSource(adapter.context, AppMode.provider.mediaType);
        		
        		int[] ids = new int[cs.itemsById.size()];
        		int i = 0;
        		for (Object obj : cs.itemsById.values()) {
        			MediaItem it = (MediaItem) obj;
        			ids[i++] = it.id;
        		}
        		// SparseArray keys come out in ascending id order, so selectedIds is sorted.
        		int[] selectedIds = new int[adapter.selectedItems.size()];
        		for (i = 0; i < adapter.selectedItems.size(); i++) {
        			selectedIds[i] = adapter.selectedItems.keyAt(i);
        		}
        		// The request code also travels as an extra, and the action and media types are
        		// sent as enum ordinals. The receiving activity has to read them with the same
        		// enum order.
        		intent.putExtra("requestCode", 102);
        		intent.putExtra("IDs", ids);
        		intent.putExtra("id", item.id);
        		intent.putExtra("selectedIDs", selectedIds);

        		intent.putExtra("action", ActionType.DECRYPT.ordinal());
        		intent.putExtra("media", AppMode.provider.mediaType.ordinal());
        		((Activity) adapter.context).startActivityForResult(intent, 102); 
        		//activity跳转时的动画
        		((Activity) adapter.context).overridePendingTransition(R.anim.expand_in, R.anim.my_skin_out);

        		StatisticsAgent.getInstance().onEvent(102022);

        	}else{
        		StatisticsAgent.getInstance().onEvent(102022);
        		//查看源视频文件
        		Uri uri = Uri.fromFile(new File(item.path));
        		Intent intent = new Intent(Intent.ACTION_VIEW);
        		// The video is handed to an external viewer by file URI with the MIME type
        		// video/mp4.
        		intent.setDataAndType(uri, "video/mp4");
        		((Activity) adapter.context).startActivity(intent);  
        	}
        } else {
            // In image mode, only decrypt mode opens previews. Otherwise a tap toggles selection
            // even outside edit mode.
            if (AppMode.actionType == ActionType.DECRYPT) {
                //preview
                if (adapter.editMode) {
                    //update selection
                    adapter.selectClickListener.onClick(holder.selectIcons[((View) view.getParent()).getTag().hashCode()]);
                } else {
                    //open preview
                    //preview encrypted images
                    Intent intent = new Intent(adapter.context, EncryptedImagePreviewActivity.class);

                    // The id list is built from the image source here, while the media extra still
                    // carries the provider's type.
                    CachedMediaSource cs = new CachedMediaSource(adapter.context, MediaType.IMAGE);
                    int[] ids = new int[cs.itemsById.size()];
                    int i = 0;
                    for (Object obj : cs.itemsById.values()) {
                        MediaItem it = (MediaItem) obj;
                        ids[i++] = it.id;
                    }
                    int[] selectedIds = new int[adapter.selectedItems.size()];
                    for (i = 0; i < adapter.selectedItems.size(); i++) {
                        selectedIds[i] = adapter.selectedItems.keyAt(i);
                    }

                    intent.putExtra("requestCode", 102);
                    intent.putExtra("IDs", ids);
                    intent.putExtra("id", item.id);
                    intent.putExtra("selectedIDs", selectedIds);

                    intent.putExtra("action", ActionType.DECRYPT.ordinal());
                    intent.putExtra("media", AppMode.provider.mediaType.ordinal());
                    ((Activity) adapter.context).startActivityForResult(intent, 102);
                    
                    //activity跳转时的动画
                    ((Activity) adapter.context).overridePendingTransition(R.anim.expand_in, R.anim.my_skin_out);

                    StatisticsAgent.getInstance().onEvent(102010);

                }
            } else {
                //update selection
                adapter.selectClickListener.onClick(view);
            }
        }
    }
}
