/*
 * Shows a fixed-width popup list of icon-and-text entries anchored below a view, and each entry
 * runs its own callback when tapped. Entries live in two parallel lists, itemList for display and
 * clickList for callbacks. addItemMenu appends to both at once, so a row's position indexes both
 * lists. The inner adapter renders itemList whenever the ListView lays out rows, and onItemClick
 * uses the clicked position to look up clickList.
 */
package im.huiyijia.app.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.util.DipPxTransformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出菜单PopMenu
 */
public class PopMenu implements AdapterView.OnItemClickListener {
	private Context mContext;
	private ListView listView;
	private MyAdapter adapter;
	private PopupWindow pop;
	/**
	 * Row data; the item at index i pairs with the callback at index i in clickList.
	 */
	private List<Item> itemList;
	private List<ItemOnClickListener> clickList;

	public PopMenu(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu,null); 
		listView = (ListView)view.findViewById(R.id.list_view);
		clickList = new ArrayList<PopMenu.ItemOnClickListener>();
		itemList = new ArrayList<Item>();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Width is fixed at 130dp converted to pixels, and height wraps the list rows.
		pop = new PopupWindow(view,DipPxTransformUtil.dip2px(mContext,130), ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a non-null background to dismiss on an outside touch or back press on
		// older Android releases; an empty BitmapDrawable draws nothing.
		pop.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * Adds an entry without the more indicator, storing the listener at the same index as the item
	 * so a click on that row maps back to it.
	 */
	public void addItemMenu(int id, String text, ItemOnClickListener onclick){
		Item item = new Item();
		item.img = id;
		item.text = text;
		item.isMore=false;
		itemList.add(item);
		clickList.add(onclick);
	}
	public void addItemMenu(int id, String text, boolean isMore,ItemOnClickListener onclick){
		Item item = new Item();
		item.img = id;
		item.text = text;
		item.isMore=isMore;
		itemList.add(item);
		clickList.add(onclick);
	}
	
	/**
	 * The x offset moves the popup left by its own width, then right by the anchor's width plus
	 * 5dp, so its right edge sits 5dp past the anchor's right edge; with a 390px popup, a 144px
	 * anchor and 15px for 5dp, xoff = -390 + 144 + 15 = -231.
	 */
	public void showAsDropDown(View view){
		// The isShowing guard stops a second call from showing the window again while it is up.
		if (!pop.isShowing()) { 
			pop.showAsDropDown(view, pop.getWidth()*-1+view.getWidth()+DipPxTransformUtil.dip2px(mContext,5), mContext.getResources().getDimensionPixelOffset(R.dimen.margin_dpi_16dp));
			// Focus and outside-touch are set after showing, so update() is needed to apply them
			// to the window already on screen.
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.update();
		}
	}
	
	public void showAsDropDown(View view, int xoff, int yoff){
		if (!pop.isShowing()) { 
			pop.showAsDropDown(view, xoff, yoff);
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.update();
		}
	}
	
	/**
	 * Dismissing here also fires any listener passed to setOnDismissListener.
	 */
	public void cancel(){
		if(pop.isShowing()){
			pop.dismiss();
		}
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return itemList==null?0:itemList.size();
		}

		@Override
		public Item getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; the icon, title and rl_more visibility are
			// all rebound below, so nothing from the row's previous position carries over.
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popmenu, parent, false);
			}
			ImageView img = (ImageView)convertView.findViewById(R.id.iv_img);
			TextView title = (TextView)convertView.findViewById(R.id.tv_title);
			RelativeLayout rl_more = (RelativeLayout)convertView.findViewById(R.id.rl_more);
			Item item = getItem(position);
			img.setImageResource(item.img);
			title.setText(item.text);
			// When isMore is true, rl_more is shown (VISIBLE). Otherwise it keeps
			// its space but is not drawn (INVISIBLE).
			if(item.isMore==true)
				rl_more.setVisibility(View.VISIBLE);
			else
				rl_more.setVisibility(View.INVISIBLE);
			return convertView;
		}
		
	}
	
	/**
	 * img is a drawable resource id passed to setImageResource, and isMore toggles the rl_more
	 * area of the row.
	 */
	private class Item{
		int img;
		String text;
		boolean isMore;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The ListView position indexes clickList directly, relying on both lists having been
		// filled in the same order.
		clickList.get(position).onClick();
	}
	
	public static interface ItemOnClickListener{
		public void onClick();
	}

	/**
	 * Forwards to the PopupWindow, so the listener runs when the popup closes through cancel() or
	 * through an outside touch.
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		pop.setOnDismissListener(onDismissListener);
	}
}
