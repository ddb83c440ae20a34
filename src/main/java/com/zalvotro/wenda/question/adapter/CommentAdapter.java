/*
 * Shows a question's comments in a RecyclerView with an optional header row, a no-data row when
 * the list is empty, and a load-more footer row. notifySetData creates the footer once 20 or more
 * comments are held, and removes it through noMoreData when a page has fewer than 20. A scroll
 * listener notes when the last row is visible with at least 20 comments, and when scrolling stops
 * it asks the LoadMoreListener for the next page. Header, footer and no-data rows share
 * HeaderHolder, so binding fills only comment rows, offset by one when a header is present.
 */
package com.zalvotro.wenda.question.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.global.customerview.LoadMoreFooterView;
import com.zalvotro.wenda.global.customerview.UserNameView;
import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.question.ui.CommentTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_NODADA = 2;
    public static final int TYPE_FOOTER = 3;
    private List<Comment> mComments;
    private View mHeaderView;
    /**
     * Gets onReport for both a click and a long click on a comment row. If it is null, reporting
     * does nothing.
     */
    private final OnLongClickListener mListener;
    private Context mContext;
    /**
     * Non-null only while more pages may exist. While it exists it adds one row to getItemCount
     * and allows load-more.
     */
    private LoadMoreFooterView mFooterView;
    /**
     * Set by onScrolled when the last row is visible with at least 20 comments, and read when
     * scrolling stops.
     */
    private boolean mIsCanLoadMore = false;
    private LoadMoreListener mLoadMoreListener;

    public CommentAdapter(OnLongClickListener listener, Context context) {
        mComments = new ArrayList<>();
        mListener = listener;
        mContext = context;
    }

    /**
     * With clear true the page replaces the list, otherwise it is appended. Example: a first page
     * of 20 creates the footer, and a following page of 7 makes 27 comments, after which
     * noMoreData removes the footer. A first page of 12 never creates it.
     */
    public void notifySetData(List<Comment> comments, boolean clear) {
        if (clear) {
            mComments.clear();
        }
        mComments.addAll(comments);
        if (mFooterView == null && mComments.size() >= 20) {
            mFooterView = new LoadMoreFooterView(mContext);
        }
        notifyDataSetChanged();

        // The size checked is the new page's, not the total, so a short page ends paging even when
        // the total is large.
        if (comments.size() < 20) {
            noMoreData();
        }
    }

    public void rmComment(String commentId) {
        if (!mComments.isEmpty()) {
            // Only the first comment with a matching id is removed, and an empty list or an
            // unknown id changes nothing. The break right after remove is required, because
            // continuing the for-each over a list just changed would throw
            // ConcurrentModificationException.
            for (Comment comment : mComments) {
                if (TextUtils.equals(commentId, comment._id)) {
                    mComments.remove(comment);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new HeaderHolder(mHeaderView);
        } else if (mFooterView != null && viewType == TYPE_FOOTER) {
            holder = new HeaderHolder(mFooterView);
        } else if (viewType == TYPE_NODADA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_nodata, parent, false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            holder = new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_comment, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, footer and no-data rows need no binding, and the empty check also covers the
        // placeholder row.
        if (mComments.isEmpty() || holder instanceof HeaderHolder) {
            return;
        }
        // Layout position minus the header offset gives the index into mComments, and the range
        // check keeps that index inside the list.
        final int pos = getRealPosition(holder);
        if (pos < mComments.size()) {
            final Comment comment = mComments.get(pos);
            Holder realHolder = (Holder) holder;
            //点击举报
            realHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onReport(comment);
                    }
                    // Consumed, so releasing the finger does not report the same comment again
                    // through the click listener.
                    return true;
                }
            });
            realHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onReport(comment);
                    }
                }
            });
            realHolder.mTVAuthorName.setUser(comment.author, "题目详情");
            realHolder.mTVDate.setText(comment.getStringTime());
            if (comment.entities.isEmpty()) {
                //显示没有删除@的内容
                realHolder.mTVContent.setText(comment.desc);
            } else {
                // Comments with entities go through setEntityText, which receives both the text
                // and the entity list.
                realHolder.mTVContent.setEntityText(comment.desc, comment.entities);
            }
        }
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header takes row 0, so every comment row moves down by one, as getRealPosition and
        // getItemViewType expect.
        notifyItemInserted(0);
    }

    /**
     * Example with a header, 20 comments and a footer: there are 22 rows, row 0 is TYPE_HEADER,
     * row 21 is TYPE_FOOTER and rows 1 to 20 are TYPE_NORMAL. With no comments and no header, row
     * 0 is TYPE_NODADA.
     */
    @Override
    public int getItemViewType(int position) {
        // Without a header, the footer is still the last row whenever it is counted.
        if (mHeaderView == null) {
            if (mFooterView != null && !mComments.isEmpty() && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return (mComments.isEmpty() && position == 0) ? TYPE_NODADA : TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return (mComments.isEmpty() && position == 1) ? TYPE_NODADA : TYPE_NORMAL;
    }

    /**
     * Without a header, row 0 is comment index 0. With a header, row 1 is index 0.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // An empty list counts the placeholder plus any header, giving 1 or 2. Otherwise the count
        // is the comments plus one each for header and footer, so 20 comments with both give 22.
        return mComments.isEmpty()
                ? (mHeaderView == null ? 1 : 2)
                : (mFooterView == null ?
                (mHeaderView == null ? mComments.size() : mComments.size() + 1)
                : (mHeaderView == null ? mComments.size() + 1 : mComments.size() + 2));
    }

    //获取真正的评论数量
    public int getCommentCount() {
        return mComments.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView must use a LinearLayoutManager, or this cast throws ClassCastException.
        final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only after scrolling settles at the bottom with a footer and a
                // listener present. The footer is reset to its normal state first, clearing any
                // earlier error.
                if (mFooterView != null && mIsCanLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mLoadMoreListener != null) {
                        mFooterView.setState(LoadMoreFooterView.STATE_NORMAL);
                        mLoadMoreListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mComments.size() >= 20) {
                    // Example: 20 comments with a header and footer give 22 rows, and a last
                    // visible position of 21 plus one equals 22, so loading is allowed.
                    if (manager.findLastVisibleItemPosition() + 1 == getItemCount()) {
                        mIsCanLoadMore = true;
                        return;
                    }
                }
                // Any other scroll position, and any list under 20 comments, turns loading off.
                mIsCanLoadMore = false;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes every scroll listener on that RecyclerView, not only the one added in
        // onAttachedToRecyclerView.
        recyclerView.clearOnScrollListeners();
    }

    public void setLoadmoreListener(LoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    /**
     * Dropping the footer removes its row, so the list is refreshed only when a footer was
     * present. Loading is disabled either way.
     */
    public void noMoreData() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyDataSetChanged();
        }
        mIsCanLoadMore = false;
    }

    /**
     * Does nothing without a footer. Otherwise the footer shows its error state, and clicking it
     * retries through the LoadMoreListener.
     */
    public void loadMoreError() {
        if (mFooterView != null) {
            mFooterView.setState(LoadMoreFooterView.STATE_ERROR);
            mFooterView.setErrorOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }


    /**
     * Holds one comment row. ButterKnife fills the three bound views from the item view, and view
     * keeps the whole row for its click listeners.
     */
    static class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_comment_author_name)
        protected UserNameView mTVAuthorName;
        @Bind(R.id.tv_comment_date)
        protected TextView mTVDate;
        @Bind(R.id.tv_comment_content)
        protected CommentTextView mTVContent;
        protected View view;

        public Holder(View itemView) {
            super(itemView);
            this.view = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Plain holder shared by header, footer and no-data rows, which onBindViewHolder leaves
     * unbound.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface OnLongClickListener {
        void onReport(Comment comment);
    }
}
