/*
 * Adapter click listener that passes each clicked position, with the owning activity, to the
 * static NoticeRoadActivity.removeNoticeRoad, which decides what removing that row means.
 */
package cc.qx.melretor.noticeroad;

import cc.qx.melretor.noticeroad.adapter.NoticeRoadAdapter;

/**
 * 列表点击相应
 */
final class ItemSelectionForwarder implements NoticeRoadAdapter.ItemClickListener {

	/**
	 * 所属Activity对象
	 */
	final NoticeRoadActivity activity;

	/**
	 * 列表点击相应构造函数
	 * @param noticeRoadActivity
	 */
	ItemSelectionForwarder(NoticeRoadActivity noticeRoadActivity) {
		activity = noticeRoadActivity;
	}

	@Override
	public final void onItemClick(int position) {
		NoticeRoadActivity.removeNoticeRoad(activity, position);
	}
}
