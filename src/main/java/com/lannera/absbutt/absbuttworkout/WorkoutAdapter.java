/*
 * Feeds a list view with workout entries, each row showing a name from wkname and a rounded image
 * chosen by name from im. The constructor sets display options with one placeholder image and
 * initialises the shared Universal Image Loader instance. getView recycles row views through a
 * holder kept in the view tag and asks the loader to show the drawable asynchronously. getCount is
 * fixed at 8, so both arrays need at least eight entries.
 */
package com.lannera.absbutt.absbuttworkout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class WorkoutAdapter extends BaseAdapter {
   public Context mContext;
   String[] wkname;
   String[] im;
   private LayoutInflater inflater;
   ImageLoader imgLoader;
   DisplayImageOptions options;

   public WorkoutAdapter(Context mContext,  String[] wkname, String[] im) {  
      this.mContext = mContext;
      this.wkname = wkname;
      this.im = im;

      // The same placeholder is shown while loading, for an empty URI and on failure. Images are
      // cached in memory and on disk, and corners are rounded with radius 5.
      options = new DisplayImageOptions.Builder()
      .showImageOnLoading(R.drawable.a1squat1)
      .showImageForEmptyUri(R.drawable.a1squat1) 
      .showImageOnFail(R.drawable.a1squat1) 
      .cacheInMemory(true) 
      .cacheOnDisk(true)   
      .considerExifParams(true) 
      .displayer(new RoundedBitmapDisplayer(5)).build();

      imgLoader = ImageLoader.getInstance();
      // Configures the process-wide loader instance, so building another adapter calls init on the
      // same instance again.
      imgLoader.init(ImageLoaderConfiguration.createDefault(mContext));

   }   
   /**
    * Kept in the row view's tag so that recycled rows skip findViewById.
    */
   public class ExersciseHolder {
      public ImageView image;
      public TextView text;
   }
   
   @Override
   public int getCount() {
      // Fixed regardless of array length; getItem and getView index both arrays up to position 7,
      // so shorter arrays throw ArrayIndexOutOfBoundsException.
      return 8;
   }
   @Override
   public Object getItem(int position) {
      return wkname[position];
   }
   @Override
   public long getItemId(int position) {
      return position;
   }
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ExersciseHolder holder;
      
      // Re-fetched on every call. The result depends only on the adapter's context.
      inflater = LayoutInflater.from(mContext);
      // A new row is inflated only when no recycled view is offered; otherwise the holder stored
      // in its tag is reused.
      if(convertView == null) {
         holder = new ExersciseHolder();
         convertView = inflater.inflate(R.layout.item_workout, parent, false);
         holder.image = convertView.findViewById(R.id.image);
         holder.text = convertView.findViewById(R.id.text);
         convertView.setTag(holder);
      } else {
         holder = (ExersciseHolder)convertView.getTag();
      }

      // The drawable name is im[position] plus "1", so an entry "a1squat" looks up drawable
      // a1squat1. getIdentifier returns 0 when no drawable has that name.
      final int resId = mContext.getResources().
            getIdentifier(im[position] + "1", "drawable", mContext.getPackageName());     
      imgLoader.displayImage("drawable://" + resId, holder.image, options, 
            new SimpleImageLoadingListener() {
         @Override
         public void onLoadingStarted(String imageUri, View view) {                  
         }
         @Override
         public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
         }
         @Override
         public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
             
         }
     }
     , new ImageLoadingProgressListener() {
         @Override
         public void onProgressUpdate(String imageUri, View view, int current, int total) {
         }
     });
        // Set on every call, including recycled rows, so text from a previous position is
        // replaced.
        holder.text.setText(wkname[position]);
       
     return convertView;
   }
}
