/*
 * Feeds a list of magazine articles into an Android list view, building one of four row layouts
 * for each item and greying the titles the reader may not open. getItemViewType takes each item's
 * own type value. getView uses that type to inflate or reuse a layout and its holder, fill in the
 * text, and load images either through MyImageLoader or from a local file through getLocalImage.
 * On every bind, each text row reads the login status from shared preferences and checks
 * has_permissions and free_magazine_article_num against the position to choose a black or grey
 * title. updatePermissions and add change that shared state and call notifyDataSetChanged so the
 * visible rows are bound again.
 */
package com.cyrano.jcrb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrano.jcrb.magazine.bean.MagazineArticleListImageInfo;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo;
import com.cyrano.jcrb.utils.MyImageLoader;
import com.cyrano.jcrb.utils.PersonUtil;
import com.cyrano.jybl.R;

import java.io.File;
import java.util.List;

/**
 *杂志文章列表适配器
 */
public class MagazineArticlesListAdapter extends BaseAdapter
{
	/**
	 * Backing items; every position passed to getCount, getItem and getView indexes into this
	 * list, and add swaps in a new list instead of appending to it.
	 */
	private List<MagazineArticleListInfo> magazineArticleListInfo=null;
	private LayoutInflater inflater;
	/**
	 * Opened in the constructor from PersonUtil.PERSONSHEARD; getView reads LOGIN_STATUS from it
	 * on every bind, so a change in login shows as soon as rows are bound again.
	 */
	private SharedPreferences sp;
	private Context context=null;
	private String magazineName=null;
	private String magazineDate=null;
	/**
	 * When logged in without permission, positions below this value get a black title. The
	 * constructor stores one less than the count it receives, while updatePermissions stores its
	 * value unchanged.
	 */
	private int free_magazine_article_num=0;
	/**
	 * When true and the user is logged in, every text row's title is black whatever its position.
	 */
	private boolean has_permissions=false;
	/**
	 * Placeholder drawable handed to MyImageLoader and set on image slots that have no picture.
	 */
	private int default_img = 0;//默认图片

	/**
	 * Keeps the given list by reference, so later changes the caller makes to it show once
	 * notifyDataSetChanged runs.
	 */
	public MagazineArticlesListAdapter(Context context, List<MagazineArticleListInfo> magazineArticleListInfo, String magazineName,
                                       String magazineDate, int free_magazine_article_num, boolean has_permissions,boolean isNews){
		this.context=context;
		this.magazineArticleListInfo=magazineArticleListInfo;
		this.magazineName=magazineName;
		this.magazineDate=magazineDate;
		this.free_magazine_article_num=free_magazine_article_num;
		this.has_permissions=has_permissions;
		// Example: a free count of 3 is stored as 2, so only positions 0 and 1 pass the position <
		// free_magazine_article_num test. A count of 0 or below is kept as it is.
		if (free_magazine_article_num>0) {
			this.free_magazine_article_num=free_magazine_article_num-1;
		}else {
			this.free_magazine_article_num=free_magazine_article_num;
		}
		sp = context.getSharedPreferences(PersonUtil.PERSONSHEARD, Context.MODE_PRIVATE);
		if (isNews) {
			default_img = R.drawable.default_img;
		}else {
			default_img = R.drawable.default_img;
		}
	}

	@Override
	public int getCount() {
		// Header rows of type 3 are counted too, so the positions compared with
		// free_magazine_article_num include headers.
		return magazineArticleListInfo.size();
	}

	/**
	 * ListView uses this value to choose which recycled view to pass back as convertView, which
	 * lets getView cast the tag to the holder of the same type. A null list or a position past its
	 * end falls back to BaseAdapter's value, 0, the plain text row.
	 */
	@Override
	public int getItemViewType(int position) {

		if (magazineArticleListInfo!=null && position<magazineArticleListInfo.size())

			return magazineArticleListInfo.get(position).getType();

		return super.getItemViewType(position);

	}
	/**
	 * View types must lie from 0 to one less than this count; 4 matches the four cases handled in
	 * getView.
	 */
	@Override
	public int getViewTypeCount() {

		return 4;

	}
	@Override
	public Object getItem(int position) {
		return magazineArticleListInfo.get(position);
	}

	/**
	 * The position doubles as the item id.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Binds one row. The view type picks the layout. A null convertView is inflated and given a
	 * new holder as its tag; otherwise the holder stored on the reused view is taken back.
	 * Colours, text and images are then set afresh for this position.
	 */
	@SuppressLint("NewApi") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// Only the holder that matches this row's type gets assigned; the other three stay null.
		ViewHolder viewholder=null;
		ViewHolderImage viewholderimage=null;
		ViewHolderThreeImage viewholderthreeimage=null;
		ViewHolderPageName viewholderpagename=null;
		int type=getItemViewType(position);
		System.out.println(position+"---------------------------------type"+type);
		switch (type) {
		case 0:
			  if (convertView == null) {
				  viewholder=new ViewHolder();
				  convertView=View.inflate(context, R.layout.adapter_agazinearticleslist, null);
				// 标题
				  viewholder.text_magazineitem_name = (TextView) convertView.findViewById(R.id.text_magazineitem_name);
				// 期刊名
				  viewholder.text_author_name = (TextView) convertView.findViewById(R.id.text_author_name);
				// 期刊出版日期
				  viewholder.text_magazine_date = (TextView) convertView.findViewById(R.id.text_magazine_date);
				  	viewholder.rela_list = (RelativeLayout) convertView.findViewById(R.id.rela_list);
				  convertView.setTag(viewholder);
			}  else {  
				viewholder = (ViewHolder) convertView.getTag();
			}  
				// Colours are reset before the login checks because a reused row still carries the
				// colours of the article it last showed.
				viewholder.text_magazineitem_name.setTextColor(Color.rgb(0, 0, 0));
				viewholder.text_magazine_date.setTextColor(Color.rgb(179, 179, 179));
				viewholder.text_author_name.setTextColor(Color.rgb(179, 179, 179));
				System.out.println("position1" + position);
				System.out.println("sndks" + sp.getString(PersonUtil.LOGIN_STATUS, ""));
				// An empty stored login status greys the title at every position. When logged in,
				// the title is black if has_permissions is set or the position is below
				// free_magazine_article_num. Example with a stored count of 2 and no permission:
				// positions 0 and 1 are black and position 2 is grey.
				if ("".equals(sp.getString(PersonUtil.LOGIN_STATUS, ""))) {
					viewholder.text_magazineitem_name.setTextColor(Color.rgb(179,179,179));
				}else{
					if (!has_permissions) {
						if(position < free_magazine_article_num){
						    viewholder.text_magazineitem_name.setTextColor(Color.rgb(0, 0, 0));
						    viewholder.text_magazine_date.setTextColor(Color.rgb(179, 179, 179));
					 		viewholder.text_author_name.setTextColor(Color.rgb(179, 179, 179));
					 	}else{
						   viewholder.text_magazineitem_name.setTextColor(Color.rgb(179,179,179));
					 	}
					}else{
						viewholder.text_magazineitem_name.setTextColor(Color.rgb(0, 0, 0));
					    viewholder.text_magazine_date.setTextColor(Color.rgb(179, 179, 179));
				 		viewholder.text_author_name.setTextColor(Color.rgb(179, 179, 179));
					}
				}
				System.out.println("free_magazine_article_num"+free_magazine_article_num);

			// Picked items show publication date, item name and title. Dynamic items show add time
			// and title. Any other item shows the adapter's magazineDate and the author, and only
			// when its title is neither empty nor null.
			if (magazineArticleListInfo.get(position).isPicked()) {
				viewholder.text_magazine_date.setText(magazineArticleListInfo.get(position).getPub_date());
				viewholder.text_author_name.setText(magazineArticleListInfo.get(position).getItem_name());
				viewholder.text_magazineitem_name.setText(magazineArticleListInfo.get(position).getTitle());

			}else if(magazineArticleListInfo.get(position).isDynamic()){
				viewholder.text_magazine_date.setText(magazineArticleListInfo.get(position).getAdd_time());
				viewholder.text_magazineitem_name.setText(magazineArticleListInfo.get(position).getTitle());
			}else{
				if (!"".equals(magazineArticleListInfo.get(position).getTitle())&&magazineArticleListInfo.get(position).getTitle()!=null) {
					viewholder.text_magazineitem_name.setText(magazineArticleListInfo.get(position).getTitle());
					viewholder.text_magazine_date.setText(magazineDate);
					viewholder.text_author_name.setText(magazineArticleListInfo.get(position).getAuthor());
				}
			}

			break;
		// Single-image row. It uses the same colour rules as the text row, except that the
		// logged-in, permitted case keeps the defaults set just above instead of setting them
		// again.
		case 1:
			System.out.println("二途--------------------");
			  if (convertView == null) {
				  viewholderimage=new ViewHolderImage();
				  convertView=View.inflate(context, R.layout.adapter_image_magazinearticleslist, null);
				  viewholderimage.image_magazinelist= (ImageView) convertView.findViewById(R.id.image_magazinelist);
				// 标题
					  viewholderimage.text_magazineitem_name = (TextView) convertView.findViewById(R.id.text_magazineitem_name);
					// 期刊名
					  viewholderimage.text_author_name = (TextView) convertView.findViewById(R.id.text_author_name);
					// 期刊出版日期
					  viewholderimage.text_magazine_date = (TextView) convertView.findViewById(R.id.text_magazine_date);
					  convertView.setTag(viewholderimage);
			}  else {  
				viewholderimage = (ViewHolderImage) convertView.getTag();
			}  
			  viewholderimage.text_magazineitem_name.setTextColor(Color.rgb(0, 0, 0));
				viewholderimage.text_magazine_date.setTextColor(Color.rgb(179, 179, 179));
				viewholderimage.text_author_name.setTextColor(Color.rgb(179, 179, 179));
				if ("".equals(sp.getString(PersonUtil.LOGIN_STATUS, ""))) {
					viewholderimage.text_magazineitem_name.setTextColor(Color.rgb(179,179,179));
				 	
				}else{
					if (!has_permissions) {
						if(position < free_magazine_article_num){
						    viewholderimage.text_magazineitem_name.setTextColor(Color.rgb(0, 0, 0));
						    viewholderimage.text_magazine_date.setTextColor(Color.rgb(179, 179, 179));
					 		viewholderimage.text_author_name.setTextColor(Color.rgb(179, 179, 179));
					 	}else{
						   viewholderimage.text_magazineitem_name.setTextColor(Color.rgb(179,179,179));
					 	}
					}
				}
			  
			  
			  if (magazineArticleListInfo.get(position).isPicked()) {
				 	
				 	viewholderimage.text_magazine_date.setText(magazineArticleListInfo.get(position).getPub_date());
				 	viewholderimage.text_author_name.setText(magazineArticleListInfo.get(position).getItem_name());
				 	viewholderimage.text_magazineitem_name.setText(magazineArticleListInfo.get(position).getTitle());

			  }else if(magazineArticleListInfo.get(position).isDynamic()){
				  viewholderimage.text_magazine_date.setText(magazineArticleListInfo.get(position).getAdd_time());
				  viewholderimage.text_magazineitem_name.setText(magazineArticleListInfo.get(position).getTitle());
			  }else {
				  // Unlike the text row, this branch sets title, date and author without checking
				  // the title first.
				  viewholderimage.text_magazineitem_name.setText(magazineArticleListInfo.get(position).getTitle());
				  viewholderimage.text_magazine_date.setText(magazineDate);
				  viewholderimage.text_author_name.setText(magazineArticleListInfo.get(position).getAuthor());
			  }
			  // Only the first image in the list is shown. A switchPath of 0 sends its path to
			  // MyImageLoader with default_img as the placeholder; any other value reads the path
			  // as a local file. An absent or empty image list sets the placeholder directly.
			  if (magazineArticleListInfo.get(position).getArticle_image_list()!=null&&magazineArticleListInfo.get(position).getArticle_image_list().size()>0) {
				if (magazineArticleListInfo.get(position).getArticle_image_list().get(0).getSwitchPath()==0) {
					//跟网络
					MyImageLoader.loadBitmap(magazineArticleListInfo.get(position).getArticle_image_list().get(0).getArticle_image_path(),
							viewholderimage.image_magazinelist,context, default_img);
				}else {
					//跟本地
					Bitmap bitmap=getLocalImage(magazineArticleListInfo.get(position).getArticle_image_list().get(0).getArticle_image_path());
					// getLocalImage returns null when the file is missing or cannot be decoded.
					viewholderimage.image_magazinelist.setImageBitmap(bitmap);
				}
			} else {
				viewholderimage.image_magazinelist.setImageResource(default_img);
			}	  
			break;
		// Three-image row. Only the title carries text, and it is coloured by the same login and
		// permission rules.
		case 2:
			System.out.println("三途--------------------");
			  if (convertView == null) {
				  viewholderthreeimage=new ViewHolderThreeImage();
				  convertView=View.inflate(context, R.layout.adapter_threeimage_magazinelist, null);
				//第一张图片
				  viewholderthreeimage.image_magazinethreetype_one= (ImageView) convertView.findViewById(R.id.image_magazinethreetype_one); 
				//第二张图片
				  viewholderthreeimage.image_magazinethreetype_two= (ImageView) convertView.findViewById(R.id.image_magazinethreetype_two);
				//第三张图片
				    viewholderthreeimage.image_magazinethreetype_three= (ImageView) convertView.findViewById(R.id.image_magazinethreetype_three);
				//文章标题
					viewholderthreeimage.text_magazinelisttitle= (TextView) convertView.findViewById(R.id.text_magazinelisttitle);
				  	convertView.setTag(viewholderthreeimage);
			}  else {
				  viewholderthreeimage = (ViewHolderThreeImage) convertView.getTag();
			}
			  viewholderthreeimage.text_magazinelisttitle.setTextColor(Color.rgb(0, 0, 0));
				if ("".equals(sp.getString(PersonUtil.LOGIN_STATUS, ""))) {
					viewholderthreeimage.text_magazinelisttitle.setTextColor(Color.rgb(179,179,179));
				}else{
					if (!has_permissions) {
						if(position < free_magazine_article_num){
						    viewholderthreeimage.text_magazinelisttitle.setTextColor(Color.rgb(0, 0, 0));
					 	}else{
						   viewholderthreeimage.text_magazinelisttitle.setTextColor(Color.rgb(179,179,179));
					 	}
					}
				}
			  viewholderthreeimage.text_magazinelisttitle.setText(magazineArticleListInfo.get(position).getTitle());
			  // A recycled row is cleared first, so a slot this article does not fill shows no
			  // other article's image.
			  viewholderthreeimage.image_magazinethreetype_one.setImageResource(default_img);
			  viewholderthreeimage.image_magazinethreetype_two.setImageResource(default_img);
			  viewholderthreeimage.image_magazinethreetype_three.setImageResource(default_img);
			  // A null image list leaves all three placeholders set above in place.
			  if (magazineArticleListInfo.get(position).getArticle_image_list()!=null) {
				  System.out.println("三途"+magazineArticleListInfo.get(position).getArticle_image_list().size());

					// The image count decides how the three slots are filled; more than three are
					// filled like three. Only the first image's switchPath picks network or local
					// for the whole row.
					switch (magazineArticleListInfo.get(position).getArticle_image_list().size()) {
				//0张图片
					case 0:
						// Sets R.drawable.default_img on the first slot; the other two keep
						// default_img from above.
						viewholderthreeimage.image_magazinethreetype_one.setImageResource(R.drawable.default_img);
						break;
					case 1:
						//一张图片     三张图片一样
						if (magazineArticleListInfo.get(position).getArticle_image_list().get(0).getSwitchPath()==0) {
							//跟网络
							MyImageLoader.loadBitmap(magazineArticleListInfo.get(position).getArticle_image_list().get(0).getArticle_image_path(),
								viewholderthreeimage.image_magazinethreetype_one,context, default_img);
							// With one image, the same path goes into all three slots.
							MyImageLoader.loadBitmap(magazineArticleListInfo.get(position).getArticle_image_list().get(0).getArticle_image_path(),
									viewholderthreeimage.image_magazinethreetype_two,context, default_img);
							MyImageLoader.loadBitmap(magazineArticleListInfo.get(position).getArticle_image_list().get(0).getArticle_image_path(),
									viewholderthreeimage.image_magazinethreetype_three,context, default_img);
							}else {
								//跟本地
								Bitmap bitmap=getLocalImage(magazineArticleListInfo.get(position).getArticle_image_list().get(0).getArticle_image_path());
								viewholderthreeimage.image_magazinethreetype_three.setImageBitmap(bitmap);
								viewholderthreeimage.image_magazinethreetype_two.setImageBitmap(bitmap);
								viewholderthreeimage.image_magazinethreetype_one.setImageBitmap(bitmap);
							}
						break;
					// Example with two images A and B: from the network the slots read A, B, A.
					// From local files they read B, B, A, since bitmap2 goes to slots one and two
					// and bitmap1 to slot three.
					case 2:
						//两张图片 其中一张重复显示
						if (magazineArticleListInfo.get(position).getArticle_image_list().get(0).getSwitchPath()==0) {
						//跟网络
							MyImageLoader.loadBitmap(magazineArticleListInfo.get(position).getArticle_image_list().get(0).getArticle_image_path(),
									viewholderthreeimage.image_magazinethreetype_one,context, default_img);
							MyImageLoader.loadBitmap(magazineArticleListInfo.get(position).getArticle_image_list().get(1).getArticle_image_path(),
									viewholderthreeimage.image_magazinethreetype_two,context, default_img);
							MyImageLoader.loadBitmap(magazineArticleListInfo.get(position).getArticle_image_list().get(0).getArticle_image_path(),
									viewholderthreeimage.image_magazinethreetype_three,context, default_img);
						}else {
							//跟本地
							Bitmap bitmap1=getLocalImage(magazineArticleListInfo.get(position).getArticle_image_list().get(0).getArticle_image_path());
							Bitmap bitmap2=getLocalImage(magazineArticleListInfo.get(position).getArticle_image_list().get(1).getArticle_image_path());
							viewholderthreeimage.image_magazinethreetype_three.setImageBitmap(bitmap1);
							viewholderthreeimage.image_magazinethreetype_two.setImageBitmap(bitmap2);
							viewholderthreeimage.image_magazinethreetype_one.setImageBitmap(bitmap2);
						}
						break;
					// Example with images A, B, C or more: from the network the slots read A, B,
					// C. From local files they read C, B, A, as bitmap1 goes to slot three and
					// bitmap3 to slot one. Images after the third are never read.
					case 3:
					default:
						//三张图片，多张图片时取前三张
						if (magazineArticleListInfo.get(position).getArticle_image_list().get(0).getSwitchPath()==0) {
							//跟网络
							MyImageLoader.loadBitmap(magazineArticleListInfo.get(position).getArticle_image_list().get(0).getArticle_image_path(),
									viewholderthreeimage.image_magazinethreetype_one,context, default_img);
							MyImageLoader.loadBitmap(magazineArticleListInfo.get(position).getArticle_image_list().get(1).getArticle_image_path(),
									viewholderthreeimage.image_magazinethreetype_two,context, default_img);
							MyImageLoader.loadBitmap(magazineArticleListInfo.get(position).getArticle_image_list().get(2).getArticle_image_path(),
									viewholderthreeimage.image_magazinethreetype_three,context, default_img);
						}else{
							//跟本地
							Bitmap bitmap1=getLocalImage(magazineArticleListInfo.get(position).getArticle_image_list().get(0).getArticle_image_path());
							Bitmap bitmap2=getLocalImage(magazineArticleListInfo.get(position).getArticle_image_list().get(1).getArticle_image_path());
							Bitmap bitmap3=getLocalImage(magazineArticleListInfo.get(position).getArticle_image_list().get(2).getArticle_image_path());
							viewholderthreeimage.image_magazinethreetype_three.setImageBitmap(bitmap1);
							viewholderthreeimage.image_magazinethreetype_two.setImageBitmap(bitmap2);
							viewholderthreeimage.image_magazinethreetype_one.setImageBitmap(bitmap3);
						}
						break;
					}

			}
			break;
			// Page-name row: it shows only the item's page name, and no colour rules apply.
			case 3:
				if (convertView == null) {
					viewholderpagename = new ViewHolderPageName();
					convertView=View.inflate(context, R.layout.adapter_pagename, null);
					viewholderpagename.pagename = (TextView) convertView.findViewById(R.id.text_page_name);
					convertView.setTag(viewholderpagename);
				}  else {
					viewholderpagename = (ViewHolderPageName) convertView.getTag();
				}

				viewholderpagename.pagename.setText(magazineArticleListInfo.get(position).getPage_name());
				break;
		}



		return convertView;
	}

	/**
	 * Holder for type 0 rows, stored as the view's tag so that a reused row skips findViewById.
	 */
	class ViewHolder{
		RelativeLayout rela_list = null;
		//期刊图片
		ImageView image_magazinelist=null;
		//标题
		TextView text_magazineitem_name = null;
		//期刊名
		TextView text_author_name = null;
		//期刊出版日期
		TextView text_magazine_date = null;
	}
	
	/**
	 * Holder for type 1 rows, which adds the single ImageView.
	 */
	class ViewHolderImage{
		//期刊图片
		ImageView image_magazinelist=null;
		//标题
		TextView text_magazineitem_name = null;
		//期刊名
		TextView text_author_name = null;
		//期刊出版日期
		TextView text_magazine_date = null;
	}

	/**
	 * Holder for type 3 page-name rows.
	 */
	class ViewHolderPageName{
		TextView pagename = null;
	}
	/**
	 * Holder for type 2 rows, with three image slots and a title.
	 */
	class ViewHolderThreeImage{
		//第一张图片
		ImageView image_magazinethreetype_one=null;
		//第二张图片
		ImageView image_magazinethreetype_two=null;
		//第三张图片
		ImageView image_magazinethreetype_three=null;
		//文章标题
		TextView text_magazinelisttitle=null;
	}

	/**
	 * 获取本地保存图片
	 * @return Bitmap
	 */
	private Bitmap getLocalImage(String path){
		// Starts as null and stays null when the file does not exist, when BitmapFactory cannot
		// decode it, or when any exception is thrown, which is caught and dropped. Callers pass
		// the result straight to setImageBitmap.
		Bitmap bitmap=null;
		try {
			File file =new File(path);
			if (file.exists()) {
				bitmap=BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * 更新权限
	 * @param has_permissions
	 * @param free_magazine_article_num
	 */
	public void updatePermissions(boolean has_permissions,int free_magazine_article_num){
		// Stores the count as given, without the minus one the constructor applies, so a count of
		// 3 here lets positions 0 to 2 show black titles. notifyDataSetChanged then rebinds the
		// visible rows under the new rules.
		this.has_permissions=has_permissions;
		this.free_magazine_article_num=free_magazine_article_num;
		notifyDataSetChanged();
	}
	public void add(List<MagazineArticleListInfo> magazineArticleListInfos) {
		// Despite the method name, this replaces the list reference rather than appending, and the
		// adapter then reads the caller's list directly.
		magazineArticleListInfo = magazineArticleListInfos;
		notifyDataSetChanged();
	}
}
