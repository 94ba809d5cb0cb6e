/*
 * Adapter over a caller-owned ArrayList of ArticleInfo, kept by reference, so changes to that list
 * appear after notifyDataSetChanged. Each row is inflated only when no recycled view is given, and
 * its image and title views are looked up again on every getView call.
 */
package com.bradavia.android.whbxx.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.model.ArticleInfo;
import com.bradavia.android.whbxx.util.StringUtils;
import com.bradavia.android.whbxx.widget.AsyncImageView2;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {

	protected static final String TAG = ItemListAdapter.class.getSimpleName();

	Activity activity;
	ArrayList<ArticleInfo> items;
	Resources resources;
	LayoutInflater inflater;

	public ItemListAdapter(Activity context, ArrayList<ArticleInfo> items) {
		this.activity = context;
		this.items = items;
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Has no range check, so an invalid position throws IndexOutOfBoundsException.
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleInfo article = this.items.get(position);
		View item = convertView;
		if (item == null) {
			// Inflated with a null parent, so the row's own root layout params are not applied.
			item = inflater.inflate(R.layout.adapter_article_list_item, null);
		}
		AsyncImageView2 imageView = (AsyncImageView2) item.findViewById(R.id.article_image);
		TextView textView = (TextView) item.findViewById(R.id.article_title);
		 
		String imageUrl = article.getLink();
		// An empty URL starts no load, so a recycled row keeps whatever image it showed before.
		if(StringUtils.isNotEmpty(imageUrl)){
			imageView.loadImage(imageUrl);
		}
		 
		textView.setText(article.getImageUrl());
		return item;
	}

}
