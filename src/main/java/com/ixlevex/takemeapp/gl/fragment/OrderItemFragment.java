/*
 * Shows one paged list of orders, chosen by the integer type passed in the arguments, and lets the
 * user act on each order. Row taps open a profile or the order detail, depending on type, on isVj
 * (known only after the first page loads) and on fields of the item. Button taps record
 * operateType and operatePosition, then open a dialog whose commit fills one of four reused
 * request objects and sends it. The shared operateBack callback then either reloads the list or
 * patches that row's state and redraws it. Refresh and load-more from BaseListFragment both go
 * through loadData using parentPage.
 */
package com.ixlevex.takemeapp.gl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.OrderDetailActivity;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.adapter.OrderAdapter;
import com.ixlevex.takemeapp.gl.base.BaseListFragment;
import com.ixlevex.takemeapp.gl.bean.http.OrderAcceptRqst;
import com.ixlevex.takemeapp.gl.bean.http.OrderCancelRqst;
import com.ixlevex.takemeapp.gl.bean.http.OrderCommentRqst;
import com.ixlevex.takemeapp.gl.bean.http.OrderListResp;
import com.ixlevex.takemeapp.gl.bean.http.OrderListRqst;
import com.ixlevex.takemeapp.gl.bean.http.OrderOperateRqst;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.dialog.OrderCancelDialog;
import com.ixlevex.takemeapp.gl.dialog.OrderCommentCheckDialog;
import com.ixlevex.takemeapp.gl.dialog.OrderCommentDialog;
import com.ixlevex.takemeapp.gl.dialog.OrderSetGiftDialog;
import com.ixlevex.takemeapp.gl.dialog.OrderUserConfirmDialog;
import com.ixlevex.takemeapp.gl.dialog.OrderUserMeetDialog;
import com.ixlevex.takemeapp.gl.dialog.OrderVJConfirmDialog;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;

/**
 * 备注：订单item！
 * 对订单状态做操作
 */

public class OrderItemFragment extends BaseListFragment {

	/**
	 * Bundle key that getInstance writes and setupData reads back.
	 */
	private static final String TYPE_PARAM = "type";
	private OrderListRqst orderListRqst;
	private OrderAdapter orderAdapter;
	/**
	 * Comes from the arguments; it picks the list request, the adapter and the branch taken in
	 * onItemClick.
	 */
	private int type;
	/**
	 * Stays false until the first page arrives, so taps made before then follow the non-VJ
	 * branches.
	 */
	private boolean isVj;
	/**
	 * These request objects are reused by every operation; each commit overwrites only the fields
	 * it sets.
	 */
	private OrderAcceptRqst orderAcceptRqst = new OrderAcceptRqst();
	private OrderCancelRqst orderCancelRqst = new OrderCancelRqst();
	private OrderOperateRqst orderOperateRqst = new OrderOperateRqst();
	private OrderCommentRqst orderCommentRqst = new OrderCommentRqst();
	/**
	 * Adapter position of the last tapped button; operateBack patches and redraws this row.
	 */
	private int operatePosition;
	private static final int OPERATE_NONE = 0;
	private static final int OPERATE_ACCEPT = 1;
	private static final int OPERATE_CANCEL = 2;
	private static final int OPERATE_MEET_SUCCESS = 3;
	private static final int OPERATE_COMPLETE = 4;
	private static final int OPERATE_COMMENT = 5;
	/**
	 * Written on each button tap and read by operateBack, so the callback acts for the most recent
	 * tap.
	 */
	private int operateType = OPERATE_NONE;

	public static OrderItemFragment getInstance(int type) {
		OrderItemFragment fragment = new OrderItemFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE_PARAM, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void setupData(Bundle bundle) {
		type = bundle.getInt(TYPE_PARAM);
		// Suffixing the type gives each list instance its own tag, for example TAG plus "2" for
		// type 2, which loadData passes with its request.
		TAG = TAG + type;
	}

	@Override
	protected void setupView() {
		super.setupView();
		// Built from type here, so setupData must already have run.
		orderListRqst = new OrderListRqst(type);
		orderAdapter = new OrderAdapter(type);
		// Hands the adapter to BaseListFragment, which fills it through setData.
		parentAdapter = orderAdapter;
		orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				final OrderListResp.OrderItem item = orderAdapter.getItem(position);
				// Taps in lists of any other type do nothing.
				switch (type) {
					case 1:
						// A VJ tapping someone else's order opens that user's page; any other tap
						// does nothing.
						if (isVj && !item.getUser_id().equals(User.getUser_id())) {
							PersonHomePageActivity.start(getContext(), item.getUser_id());
						}
						break;
					case 2:
						// The detail screen opens only when take_num > 0, the viewer is not a VJ
						// and the state is 1. Unread is cleared locally and the row redrawn;
						// request code 2 is the one onActivityResult refreshes on.
						if (item.getTake_num() > 0 && !isVj && item.getState() == 1) {
							OrderDetailActivity.start(OrderItemFragment.this, item.getOrder_id(), item.getState() + "", 2);
							item.setUnread(0);
							orderAdapter.notifyItemChanged(position);
						} else {
							PersonHomePageActivity.start(getContext(), item.getUser_id());
						}

						break;
					case 3:
						// A VJ opens user_id when item.type is 0 and vj_id otherwise; a non-VJ
						// opens the profile for item.type 1 and the order detail for anything
						// else.
						if (isVj ) {
							PersonHomePageActivity.start(getContext(), item.type == 0 ? item.getUser_id() : item.getVj_id());
						} else {
							if (item.type == 1) {
								PersonHomePageActivity.start(getContext(), item.getUser_id());
							} else {
								OrderDetailActivity.start(OrderItemFragment.this, item.getOrder_id(), item.getState() + "", 2);
							}
						}
						break;
				}
			}
		});
		orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				operatePosition = position;
				final OrderListResp.OrderItem item = orderAdapter.getItem(position);
				switch (view.getId()) {
					case R.id.btn_order_cancel:
						operateType = OPERATE_CANCEL;
						OrderCancelDialog cancelDialog = new OrderCancelDialog(getContext(), item.getOrder_id(), item.getState() + "");
						cancelDialog.setOnCommitClickListener(new OrderCancelDialog.OnCommitClickListener() {
							@Override
							public void onCommitClick(String orderId, String state, String content) {
								// Fills the request from the item captured at tap time, not from
								// the dialog's orderId and state arguments.
								orderCancelRqst.order_id = item.getOrder_id();
								orderCancelRqst.state = item.getState();
								orderCancelRqst.content = content;
								orderCancel();
							}
						});
						cancelDialog.show();
						break;
					case R.id.btn_order_accept:
						operateType = OPERATE_ACCEPT;
						if (isVj) {
							final OrderSetGiftDialog orderSetGiftDialog = new OrderSetGiftDialog(getContext(), item.getOrder_id());
							orderSetGiftDialog.setOnCommitClickListener(new OrderSetGiftDialog.OnCommitClickListener() {
								@Override
								public void onCommitClick(String order_id, String gift_id, String gift_count) {
									orderAcceptRqst.order_id = order_id;
									orderAcceptRqst.gift_id = gift_id;
									orderAcceptRqst.gift_count = gift_count;
									orderAccept();
								}
							});
							orderSetGiftDialog.show();
						} else {
							// Reads gift_info straight from the item for the confirmation text and
							// icon.
							OrderUserConfirmDialog orderUserConfirmDialog = new OrderUserConfirmDialog(getContext(), item.getUser_name(), item.gift_info.gift_icon, item.gift_info.gift_count);
							orderUserConfirmDialog.setOnCommitClickListener(new OrderUserConfirmDialog.OnCommitClickListener() {
								@Override
								public void onCommitClick() {
									// Only order_id is written on this path.
									orderAcceptRqst.order_id = item.getOrder_id();
									orderAccept();
								}
							});
							orderUserConfirmDialog.show();
						}
						break;
					case R.id.btn_order_check_comment:
						//检查评论
						OrderCommentCheckDialog orderCommentCheckDialog=new OrderCommentCheckDialog(getContext(),item.getOrder_id());
						orderCommentCheckDialog.show();
						// With OPERATE_NONE, a later operateBack only redraws the row.
						operateType = OPERATE_NONE;
						break;
					case R.id.btn_order_meet_confirm:
						operateType = OPERATE_MEET_SUCCESS;
						OrderUserMeetDialog meetDialog = new OrderUserMeetDialog(getContext(), item.getOrder_id());
						meetDialog.setOnCommitClickListener(new OrderUserMeetDialog.OnCommitClickListener() {
							@Override
							public void onCommitClick(String order_id) {
								orderOperateRqst.order_id = order_id;
								onUserMeetSuccess();
							}
						});
						meetDialog.show();
						break;
					case R.id.btn_order_complete:
						operateType = OPERATE_COMPLETE;
						OrderVJConfirmDialog confirmDialog = new OrderVJConfirmDialog(getActivity(), item.getOrder_id());
						confirmDialog.setOnCommitClickListener(new OrderVJConfirmDialog.OnCommitClickListener() {
							@Override
							public void onCommitClick(String order_id) {
								orderOperateRqst.order_id = order_id;
								confirmOrder();
							}
						});
						confirmDialog.show();
						break;
					case R.id.btn_order_comment:
						operateType = OPERATE_COMMENT;
						// The comment target is vj_id when item.type is 0, otherwise user_id.
						OrderCommentDialog orderCommentDialog = new OrderCommentDialog(getActivity(), item.getOrder_id(),item.type == 0 ? item.getVj_id() : item.getUser_id());
						orderCommentDialog.setOnCommitClickListener(new OrderCommentDialog.OnCommitClickListener() {
							@Override
							public void onCommitClick(String order_id, String content, String star,Integer tip) {
								orderCommentRqst.order_id = order_id;
								orderCommentRqst.content = content;
								orderCommentRqst.star = star;
								orderCommentRqst.tip = tip;
								orderComment();
							}
						});
						orderCommentDialog.show();
						break;
				}
			}
		});
		// Starts the first load through the base class, which ends up in refreshData.
		initRefresh();
	}

	private void loadData() {
		// Copies the base class's current page on every call; page 0 is the first page.
		orderListRqst.page = parentPage;
		TakeMeHttp.request(73, orderListRqst, TAG, new AppHttpCallBack<OrderListResp>() {
			@Override
			public void onSuccess(OrderListResp resp) {
				setData(resp.order_list, resp.page);
				// Only the first page carries the role. It sets isVj, which the click rules depend
				// on, and updates the parent OrderFragment's userFlag; the ongoing page hides the
				// parent's dot only while the user is looking at it.
				if (orderListRqst.page == 0) {
					isVj = resp.isvj == 1;
					orderAdapter.setVj(isVj);
					if (getParentFragment() != null) {
						if (type == 2 && getUserVisibleHint()) ((OrderFragment) getParentFragment()).hideDot();
						((OrderFragment) getParentFragment()).userFlag = resp.isvj;
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Called in onFinish so the refresh or load-more indicator stops on success and on
				// failure.
				finishLoading();
			}
		});
	}

	/**
	 * Each of these senders posts one request and shares operateBack, which relies on operateType
	 * to know which one answered.
	 */
	private void orderAccept() {
		TakeMeHttp.request(76, orderAcceptRqst, operateBack);
	}

	private void orderCancel() {
		TakeMeHttp.request(75, orderCancelRqst, operateBack);
	}

	private void onUserMeetSuccess() {
		TakeMeHttp.request(78, orderOperateRqst, operateBack);
	}

	private void confirmOrder() {
		TakeMeHttp.request(79, orderOperateRqst, operateBack);
	}

	private void orderComment() {
		TakeMeHttp.request(81, orderCommentRqst, operateBack);
	}

	private AppHttpCallBack operateBack = new AppHttpCallBack<Void>() {
		@Override
		public void onSuccess(Void aVoid) {
			switch (operateType) {
				case OPERATE_ACCEPT:
					// An accepted order reloads this list and asks the parent OrderFragment to
					// refresh as well.
					setRefresh();
					if (getParentFragment() != null) {
						((OrderFragment) getParentFragment()).refresh();
					}
					break;
				case OPERATE_CANCEL:
					setRefresh();
					break;
				case OPERATE_MEET_SUCCESS:
					// A confirmed meeting sets state 6 on the cached item instead of reloading the
					// list.
					orderAdapter.getItem(operatePosition).setState(6);
					break;
				case OPERATE_COMPLETE:
					setRefresh();
					break;
				case OPERATE_COMMENT:
					// A sent comment sets state 8 on the cached item without a reload.
					orderAdapter.getItem(operatePosition).setState(8);
					break;
			}
			// Runs for every operation, including those that also reload the list.
			orderAdapter.notifyItemChanged(operatePosition);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only when the detail screen, started with request code 2, returns RESULT_OK.
		if (resultCode == Activity.RESULT_OK&& requestCode == 2) {
			setRefresh();
		}
	}

	@Override
	protected void refreshData() {
		// Lets the base class reset its paging before loadData reads parentPage.
		super.refreshData();
		loadData();
	}

	@Override
	protected void loadMoreData() {
		// The base class advances parentPage before loadData copies it into the request.
		super.loadMoreData();
		loadData();
	}

}
