/*
 * Shows the interaction channel: a gallery of sections taken from the main channel, with the
 * selected section's FAQ or comment list below it. Choosing a section, pressing "more" or posting
 * a question calls activity.netWork with a parser, and the answer comes back through
 * backResultInterface. The shared fields mStyle, pageNum, comments and pageFlag decide whether a
 * result replaces or extends the list. Every result is drawn by showList, which rebuilds the whole
 * list each time.
 */
package com.zalrorix.biztwitter_package151.view;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.biztwitter_package151.BizTwitter_package151;
import com.zalrorix.biztwitter_package151.R;
import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.entity.channel.MainChannel;
import com.zalrorix.biztwitter_package151.entity.channel.SubChannel;
import com.zalrorix.biztwitter_package151.entity.interaction.comment.Comment;
import com.zalrorix.biztwitter_package151.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package151.parse.interaction.CommentListParse;
import com.zalrorix.biztwitter_package151.parse.interaction.faq.FAQListParse;
import com.zalrorix.biztwitter_package151.parse.interaction.faq.FAQPostQuestionParser;

import java.util.Vector;

/**
 * 互动: 频道 "3" 的栏目 (问答或最新评论), 每页之后有 "更多"; 问答下可以提问
 */
public class InteractionView extends BaseView implements NetWorkResultInterface {
	private BizTwitter_package151 activity;
	private String mStyle;
	private MainChannel mMainChannel;
	private LinearLayout linearLayout_text = null;
	/**
	 * These TextViews are created once and then reused by the gallery adapter, so showList can
	 * recolour them in place.
	 */
	private Vector<TextView> sectionViews = new Vector<TextView>(3);
	private Vector<Comment> comments = new Vector<Comment>(3);
	private String pageFlag = "";
	/**
	 * Set before each request so backResultInterface knows whether to replace the list (page 1) or
	 * append to it.
	 */
	private int pageNum = 1;
	private String URL = null;

	private View.OnClickListener moreClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Asks for the next page in the current style. The reply is appended because pageNum
			// is then above 1.
			load(mStyle, pageNum + 1);
		}
	};

	private View.OnClickListener submitClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The checks run in order: login first, then an empty question after trimming. Only a
			// logged-in user with text reaches the post, whose reply returns with the style
			// "submitquestion".
			String question = ((EditText) mainView.findViewById(R.id.faq_ask)).getText().toString().trim();
			if (!Constants.isLogin) {
				activity.showDialogMessage(activity.DIALOG_NOLOGIN_MESSAGE);
			} else if ("".equals(question)) {
				activity.showDialogMessage(activity.DIALOG_PLEASEINPUTQUESTION_MESSAGE);
			} else {
				activity.netWork("submitquestion", InteractionView.this, new FAQPostQuestionParser(question), true);
			}
		}
	};

	public InteractionView(BizTwitter_package151 activity, String workStyle, MainChannel mainChannel) {
		this.activity = activity;
		this.mStyle = workStyle;
		this.mMainChannel = mainChannel;
	}

	/**
	 * The layout and section views are built only on the first call. Later calls just replace the
	 * data. The vector must have the [comments, page_flag] layout from CommentListParse.
	 */
	public BaseView loadInteractionView(Vector vector) {
		if (mainView == null) {
			mainView = activity.getLayoutInflater().inflate(R.layout.interaction, null);
			linearLayout_text = (LinearLayout) mainView.findViewById(R.id.interaction_text);
			for (SubChannel subChannel : mMainChannel.getSubChannelVector()) {
				TextView textView = new TextView(activity);
				textView.setTextSize(21);
				textView.setText(subChannel.getName());
				// A sub-channel whose parent id is "2" is treated as the FAQ section. Every other
				// sub-channel lists comments. The tag later becomes mStyle.
				textView.setTag("2".equals(subChannel.getParentId()) ? "getfaqlist" : "getcommentlist");
				textView.setPadding(25, 0, 25, 0);
				sectionViews.add(textView);
			}
			Gallery gallery = (Gallery) mainView.findViewById(R.id.interaction_section);
			gallery.setAdapter(new BaseAdapter() {
				public int getCount() {
					return sectionViews.size();
				}

				public Object getItem(int position) {
					return null;
				}

				public long getItemId(int position) {
					return position;
				}

				public View getView(int position, View convertView, ViewGroup parent) {
					return sectionViews.get(position);
				}
			});
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped section's tag becomes the current style before loading page 1, so
					// showList colours it and picks the matching item layout.
					mStyle = view.getTag().toString();
					load(mStyle, 1);
				}
			});
		}
		comments = (Vector<Comment>) vector.get(0);
		pageFlag = (String) vector.get(1);
		// A fresh data set always starts again at page 1.
		pageNum = 1;
		showList();
		return this;
	}

	/**
	 * pageNum is updated before the request is sent, so the reply is merged according to the page
	 * it asked for.
	 */
	private void load(String workStyle, int page) {
		pageNum = page;
		if ("getfaqlist".equals(workStyle)) {
			activity.netWork(workStyle, this, new FAQListParse(String.valueOf(page), Constants.count), true);
		} else {
			activity.netWork(workStyle, this, new CommentListParse(String.valueOf(page), Constants.count), true);
		}
	}

	/**
	 * The whole list is rebuilt from comments on every call. After two pages, all accumulated
	 * entries are inflated again.
	 */
	private void showList() {
		boolean faq = "getfaqlist".equals(mStyle);
		for (TextView textView : sectionViews) {
			// Tags are compared with mStyle, so only the active section is drawn white.
			textView.setTextColor(mStyle.equals(textView.getTag()) ? Color.WHITE : Color.BLACK);
		}
		View listView = activity.getLayoutInflater().inflate(R.layout.interaction_faq_list, null);
		LinearLayout list = (LinearLayout) listView.findViewById(R.id.faq_layout_view);
		// The empty-data layout is shown above the "more" button, which still follows the page
		// flag.
		if (comments.size() == 0) {
			list.addView(activity.getLayoutInflater().inflate(R.layout.nodata, null));
		}
		for (Comment comment : comments) {
			View item;
			if (faq) {
				item = activity.getLayoutInflater().inflate(R.layout.interaction_faq_item, null);
				((TextView) item.findViewById(R.id.faqAsk)).setText(comment.getDetail());
				((TextView) item.findViewById(R.id.faqAskName)).setText(comment.getName());
				((TextView) item.findViewById(R.id.faqAskDate)).setText(comment.getDate());
				((TextView) item.findViewById(R.id.faqReplyContent)).setText(comment.getReply());
				((TextView) item.findViewById(R.id.faqAnswerName)).setText(comment.getReplyName());
				((TextView) item.findViewById(R.id.faqAnswerDate)).setText(comment.getReplyDate());
			} else {
				item = activity.getLayoutInflater().inflate(R.layout.interaction_comment_item, null);
				((TextView) item.findViewById(R.id.comment_name)).setText(comment.getName());
				((TextView) item.findViewById(R.id.comment_time)).setText(comment.getDate());
				((TextView) item.findViewById(R.id.comment_content)).setText(comment.getDetail());
			}
			list.addView(item);
		}
		View more = listView.findViewById(R.id.faq_find_more);
		// "More" appears only when the flag is "down" or "up/down". For example, "up" or an empty
		// flag hides it.
		more.setVisibility("down".equals(pageFlag) || "up/down".equals(pageFlag) ? View.VISIBLE : View.GONE);
		more.setOnClickListener(moreClick);
		listView.findViewById(R.id.faq_ask).setVisibility(faq ? View.VISIBLE : View.GONE);
		listView.findViewById(R.id.faq_submit).setVisibility(faq ? View.VISIBLE : View.GONE);
		listView.findViewById(R.id.faq_submit).setOnClickListener(submitClick);
		// The ask field and submit button appear only for FAQ. The tip is added only when the user
		// is not logged in.
		listView.findViewById(R.id.faq_tips).setVisibility(faq && !Constants.isLogin ? View.VISIBLE : View.GONE);
		// The previous list is replaced without keeping a back history, which suits this screen's
		// single level.
		setViewNoAddBack(listView, null);
	}

	public void backResultInterface(Vector vector, String netWorkStyle) {
		activity.closeProgressDialog();
		// The progress dialog is closed before any branch, so failures and successes both dismiss
		// it.
		if (vector == null || vector.size() == 0) {
			activity.showDialogMessage(activity.DIALOG_NETDATEERROR_MESSAGE);
		} else if ("submitquestion".equals(netWorkStyle)) {
			if ("yes".equalsIgnoreCase((String) vector.get(0))) {
				// A successful post reloads FAQ page 1, which replaces the list so the new
				// question can appear.
				load("getfaqlist", 1);
			} else {
				activity.showDialogMessage(activity.DIALOG_QUESTIONERROR_MESSAGE);
			}
		} else {
			if (pageNum == 1) {
				comments = (Vector<Comment>) vector.get(0);
			} else {
				// Later pages are appended to the existing Vector. For example, 10 comments plus a
				// page 2 of 10 gives 20 in showList.
				comments.addAll((Vector<Comment>) vector.get(0));
			}
			pageFlag = (String) vector.get(1);
			showList();
		}
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getURL() {
		return URL;
	}

	/**
	 * 互动只有栏目列表这一层, 返回键即询问是否退出
	 */
	public void backKeyProcess(KeyEvent event) {
		activity.exitApp();
	}

	public void setViewNoAddBack(View newview, View oldview) {
		// The oldview argument is not used. The container always holds only the newest view.
		linearLayout_text.removeAllViews();
		linearLayout_text.addView(newview);
	}
}
