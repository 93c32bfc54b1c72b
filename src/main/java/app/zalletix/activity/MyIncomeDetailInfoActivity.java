/*
 * Shows one income record passed in the starting intent. A header above a pull-to-refresh list
 * shows its date, status, amount and a status icon, and the rows show the goods items it contains.
 * initView builds the list, its header and footer and the adapter. initData then reads the
 * OrderIncomeModel, fills the header and stores the item list that the adapter reads. Amounts are
 * shown with two decimals and a ￥ prefix.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15464.R;

import com.android.laidianyi.c.ImageOptions;
import com.android.laidianyi.model.OrderIncomeItemModel;
import com.android.laidianyi.model.OrderIncomeModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyIncomeDetailInfoActivity extends RealBaseActivity implements View.OnClickListener {
	private static final String TAG = "MyIncomeDetailInfoActivity";
	
	private TextView date;
	private TextView moneyState;
	private TextView money;
	private LinearLayout infoRootLl;
	
	private PullToRefreshListView listview;
	
	private OrderIncomeModel orderIncome;
	private ArrayList<OrderIncomeItemModel> orderIncomeItemList;
	/**
	 * Always two decimal places: 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	
    private DisplayImageOptions imageOptions = ImageOptions.create(R.drawable.list_loading_goods2);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState ,R.layout.activity_my_income_detail_info,R.layout.title_default);

	}

	@Override
	public void initView() {
		super.initView();
		listview = (PullToRefreshListView)findViewById(R.id.my_income_detail_goods_info);
		
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("明细详情");
		title.setTextSize(20);
		findViewById(R.id.ibt_back).setOnClickListener(this);
		
		// Header and footer are added before the adapter is set, which older ListView versions
		// require for header views.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_my_income_goods_info_header, null);
		ListView refreshView = listview.getRefreshableView();
		refreshView.addHeaderView(layout);
		LinearLayout footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_listview_footer, null);
		refreshView.addFooterView(footer);
		
		// These views belong to the inflated header, so they are looked up in the list that now
		// contains it.
		date = (TextView)refreshView.findViewById(R.id.item_income_date);
		moneyState = (TextView)refreshView.findViewById(R.id.item_income_moneyState);
		money = (TextView)refreshView.findViewById(R.id.item_income_money);
		infoRootLl = (LinearLayout) refreshView.findViewById(R.id.item_income_info_root);
		listview.setAdapter(new MyIncomeDetailInfoAdapter());
		setFirstLoading(false);
	}

	@Override
	public void initData() {
		super.initData();
		// The intent must carry this extra, because every line below dereferences it.
		orderIncome = (OrderIncomeModel) this.getIntent().getSerializableExtra("orderIncome");//上一个activity传递的数据
		// Keeps the text before the first space; a value with no space is shown whole.
		date.setText(orderIncome.getCreated().split(" ")[0]);
		moneyState.setText(orderIncome.getIncomeStatus());
		money.setText("￥"+df.format(orderIncome.getIncomeFee()));
		orderIncomeItemList = orderIncome.getOrderIncomeItemListModel();
		ImageView imageView = (ImageView)findViewById(R.id.my_income_goods_moneyState);
		
		// Only these three status strings set an icon; any other status leaves the image as the
		// layout defines it.
		if(orderIncome.getIncomeStatus().equals("已到账")){
			imageView.setImageResource(R.drawable.ic_my_income_hava_to_account);
		}else if(orderIncome.getIncomeStatus().equals("未到账")){
			imageView.setImageResource(R.drawable.ic_my_income_no_to_account);
		}else if(orderIncome.getIncomeStatus().equals("已退货")){
			imageView.setImageResource(R.drawable.ic_my_income_back_to_account);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;

		default:
			break;
		}
	}
 
	private class MyIncomeDetailInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null item list yields zero rows rather than an error.
			return orderIncomeItemList != null? orderIncomeItemList.size() :  0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the model; rows are filled from orderIncomeItemList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps whatever visibility it was last given, which both branches
			// below overwrite.
			if (convertView == null) {
				convertView =  View.inflate(MyIncomeDetailInfoActivity.this, R.layout.item_my_income_detail_info, null);
			}
			ImageView goodsIcon = ViewHolder.get(convertView, R.id.my_income_goods_icon);
			TextView goodsName = ViewHolder.get(convertView,R.id.my_income_goods_name);
			TextView goodsPrice = ViewHolder.get(convertView,R.id.my_income_goods_price);
			TextView goodsNum = ViewHolder.get(convertView,R.id.my_income_goods_num);
			TextView goodsFee = ViewHolder.get(convertView,R.id.my_income_goods_fee);
			TextView goodsNoneNotice = ViewHolder.get(convertView,R.id.my_income_goods_none_notice);
			
			LinearLayout layout1 =  (LinearLayout)convertView.findViewById(R.id.layout_1);
			LinearLayout layout2 = (LinearLayout)convertView.findViewById(R.id.layout_2);
			OrderIncomeItemModel orderIncomeItem = orderIncomeItemList.get(position);
			ImageLoader.getInstance().displayImage(orderIncomeItem.getPicUrl(), goodsIcon,imageOptions);
			goodsName.setText(orderIncomeItem.getTitle());
			// A promotion price of exactly 0.0 shows the notice in place of the price, quantity
			// and commission.
			if (orderIncomeItem.getPromotionPrice() == 0.0) {
				
				goodsNoneNotice.setVisibility(View.VISIBLE);
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				
			}else{
				// reset visibility left over from a recycled row
				goodsNoneNotice.setVisibility(View.GONE);
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				goodsPrice.setText("￥"+df.format(orderIncomeItem.getPromotionPrice()));
				goodsNum.setText(orderIncomeItem.getNum() +"");
				goodsFee.setText("￥"+df.format(orderIncomeItem.getCommission()));
			}
			
			// Runs once per drawn row, so the header's info block is hidden only after at least
			// one row is drawn, and nothing here makes it visible again.
			if ( StringUtil.isEmpty(orderIncome.getIncomeInfo())) {
				infoRootLl.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

}
