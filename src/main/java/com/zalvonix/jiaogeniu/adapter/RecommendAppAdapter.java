/*
 * Backs a list of recommended apps in which each row shows a name, a description, an icon and one
 * button whose label and click action depend on the AppInfo flags and app type. getView reuses row
 * views through Holder tags, adds each newly created Holder to holders and stamps the bound
 * position on it, so getHolder can find the row that currently shows a position. For type 0 a
 * click opens a downloaded APK from the download folder, launches the installed package, or starts
 * DownloadApkThread with that row's button and progress bar. Type 1 opens the app path as a URI.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.download.DownloadApkThread;
import com.zalvonix.jiaogeniu.entity.AppInfo;
import com.zalvonix.jiaogeniu.utils.BitmapManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecommendAppAdapter extends BaseAdapter {
	List<AppInfo> mList;
	Context mContext;
	/**
	 * Gains one entry per inflated row view, not per list position, so it holds only as many
	 * holders as row views the list has created.
	 */
	List<Holder> holders = new ArrayList<Holder>();
	String sdpath = Environment.getExternalStorageDirectory() + "/";
	private String mSavePath;
	public RecommendAppAdapter(Context context, List<AppInfo> list) {
	
		this.mContext = context;
		mList = list;
		// The save folder is the external storage root followed by "download". The file name
		// inside it is taken later from the app path.
		mSavePath = sdpath+"download";
	}

	@Override
	public int getCount() {		
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/** The holder of the row view that shows this position now, or null: row views are reused. */
	public Holder getHolder(int position) {		
		for (Holder h : holders) {
			if (h.position == position) {
				return h;
			}
		}
		return null;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		final Button btnDownload;
		final ProgressBar process;
		final String[] temp ;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_list, null);
			holder.l = (LinearLayout) convertView.findViewById(R.id.recommend_l);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.download = (Button) convertView.findViewById(R.id.download);
			holder.desc = (TextView) holder.l.findViewById(R.id.app_desc);
			holder.name = (TextView) holder.l.findViewById(R.id.app_name);
			holder.process =  (ProgressBar) convertView.findViewById(R.id.download_progress);
			holder.childView = (LinearLayout) convertView.findViewById(R.id.child);
			convertView.setTag(holder);
			holders.add(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Set on every bind, whether the view is new or recycled, because getHolder matches on
		// this field.
		holder.position = position;
		holder.desc.setText(mList.get(position).getAppDesc());
		holder.name.setText(mList.get(position).getAppName());
		if(mList.get(position).getAppIcon() != null){
			BitmapManager.getFinalBitmap().display(holder.icon, mList.get(position).getAppIcon());
		}
		// The last "/" segment of the app path is the APK file name. For example, "x/y/game.apk"
		// splits to {"x","y","game.apk"}, so the file is download/game.apk.
		temp = mList.get(position).getAppPath().split("/");
		final AppInfo appInfo =(AppInfo) getItem(position);
		// An existing downloaded file takes priority over an installed package: the label is
		// install first, then open, then download.
		if(appInfo.isExist()){
			holder.download.setText("安装");
		}else{
			if(appInfo.isInstal()){
				holder.download.setText("打开");
			}else{
				holder.download.setText("下载");
			}
		}
		if(holder != null){
			btnDownload = holder.download;
			process = holder.process;
			// The listener is replaced on each bind, so the click uses this position's appInfo and
			// temp rather than those of the row's earlier position.
			holder.download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(appInfo.getAppType() == 0){
						if(appInfo.isExist()){
							File apkfile = new File(mSavePath, temp[temp.length-1]);
				    		// If the file is not found, the click does nothing.
				    		if(apkfile.exists()){
				    			Intent i = new Intent(Intent.ACTION_VIEW);
								i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
								mContext.startActivity(i);
				    		}
						}else{
							if(appInfo.isInstal()){
								Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
								mContext.startActivity(intent);
							}else{
								// The thread gets this row's button and progress bar. The button
								// is hidden and the bar is shown while the download runs.
								new DownloadApkThread(mContext, appInfo.getAppPath(), temp[temp.length-1], process,btnDownload).start();
								btnDownload.setVisibility(View.GONE);
								process.setVisibility(View.VISIBLE);
							}
						}
					}else if(appInfo.getAppType() == 1){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getAppPath())); 
						mContext.startActivity(intent);
					}
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById. Position is -1 until the
	 * first bind.
	 */
	class Holder {
		ImageView icon = null;
		Button download = null;
		TextView desc = null;
		ProgressBar process = null;
		LinearLayout l = null;
		TextView name = null;
		LinearLayout childView = null;
		int position = -1;
	}

}
