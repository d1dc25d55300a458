/*
 * Extends the base adapter with an optional header row at position 0 and an optional footer row at
 * the end whose kind follows footerState. Data positions are shifted by the header count.
 * getItemViewType and bindItem translate adapter positions to data indexes, createHolder builds
 * header and footer holders from negative view types, and getItemCount adds both extra rows to the
 * data size. setLoadingMore and setLoadComplete change footerState through setFooterState, which
 * notifies only the footer slot. A scroll listener added on attach calls onLoadMore while the
 * footer is LOAD_MORE and the last row is visible.
 */
package com.meldenix.gold.common.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldenix.gold.common.R;

import java.util.Collection;

/**
 * 支持头部以及加载更多/加载完成尾部的列表适配器
 * <p>
 *     footerState -> NONE = 无尾部
 *                 -> LOAD_MORE = 加载更多尾部
 *                 -> COMPLETE = 加载完成尾部
 */
public abstract class LoadMoreAdapter<V> extends  BaseRecyclerAdapter<V>{

    /**
     * The special types are negative, away from the 0 that getItemType returns by default.
     * Subclass item types must avoid -1 to -3.
     */
    private static final int TYPE_HEADER          = -1;

    private static final int TYPE_FOOTER_COMPLETE = -3;

    private static final int TYPE_FOOTER_LOADMORE = -2;

    /**
     * A non-null headerHolder is what makes getHeaderCount return 1. createHolder hands out this
     * same instance for TYPE_HEADER.
     */
    private LoadMoreAdapter<V>.HeaderViewHolder headerHolder;

    /**
     * NONE means no footer row. Each other state adds exactly one footer row.
     */
    private FooterState footerState = FooterState.NONE;

    /**
     * Replaces any earlier listener; null leaves onLoadMore doing nothing.
     */
    public final void setOnLoadMoreListener(Function0<Unit> function0){
        onLoadMoreListener = function0;
    }

    private final int getDataCount(){
        return this.getItems().size();
    }

    private final int getHeaderCount(){
        LoadMoreAdapter<V>.HeaderViewHolder header = headerHolder;
        return header != null?1 : 0;
    }

    private final int getFooterCount(){
        return footerState == FooterState.NONE? 0 : 1;
    }

    @Override
    public final BaseViewHolder<V> createHolder(ViewGroup parent, int viewType){
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        switch(viewType){
            case TYPE_FOOTER_COMPLETE:
                // The COMPLETE footer view comes from createHeaderView, and a null from it makes
                // this throw IllegalArgumentException. A subclass that shows a COMPLETE footer
                // must therefore override createHeaderView.
                View view = createHeaderView(getInflater(), parent);
                if(view == null){
                    throw new IllegalArgumentException("onCreateCompleteView return null!");
                }else{
                    return new LoadMoreAdapter.FooterViewHolder(view);
                }

            case TYPE_FOOTER_LOADMORE:
                View loadMoreView = createLoadMoreView(getInflater(), parent);
                return new LoadMoreAdapter.FooterViewHolder(loadMoreView);

            case TYPE_HEADER:
                // The single header holder is returned rather than a new one, so there is only one
                // header view.
                return this.headerHolder;

            default:
                return super.createHolder(parent, viewType);
        }
    }

    /**
     * Header and footer rows are skipped. Data rows shift back by the header count: with a header,
     * adapter position 3 binds item 2.
     */
    public final void bindItem(BaseViewHolder holder, int position){
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if(holder.getItemViewType() != TYPE_HEADER
                && holder.getItemViewType() != TYPE_FOOTER_LOADMORE
                && holder.getItemViewType() !=TYPE_FOOTER_COMPLETE){
            super.bindItem(holder, position - this.getHeaderCount());
        }
    }

    public final int getItemViewType(int position) {
        int headerCount = this.getHeaderCount();
        int footerCount = this.getFooterCount();
        // A position is a data row unless it is 0 with a header, or the last position with a
        // footer. Example: a header, 4 items and a footer give a count of 6. Position 0 is
        // TYPE_HEADER, position 5 is the footer type, and positions 1 to 4 ask getItemType for
        // indexes 0 to 3.
        return (position != 0 || headerCount <= 0) && (position != this.getItemCount() - 1 || footerCount <= 0)?getItemType(position - headerCount):(position == 0 && headerCount > 0?TYPE_HEADER: (footerState == FooterState.LOAD_MORE?TYPE_FOOTER_LOADMORE:(footerState == FooterState.COMPLETE?TYPE_FOOTER_COMPLETE: 0)));
    }

    public int getItemCount(){
        return getHeaderCount() + getFooterCount() + getDataCount();
    }

    /**
     * Unlike the base version, an empty collection is ignored and the insert range is offset by
     * the header count. Example: a header plus 3 items, appending 2, notifies positions 4 and 5.
     */
    public void appendItems(Collection items){
        if(items != null && !items.isEmpty()){
            int previousDataCount = this.getItems().size();
            this.getItems().addAll(items);
            this.notifyItemRangeInserted(previousDataCount + this.getHeaderCount(), items.size());
        }
    }


    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }


    public enum FooterState {
        NONE,
        LOAD_MORE,
        COMPLETE;

        FooterState() {
        }

    }


    /**
     * Default type for every data row. It receives the data index, not the adapter position, and
     * any other value reaches createItemViewHolder as viewType.
     */
    public int getItemType(int position) {
        return 0;
    }

    private Function0<Unit> onLoadMoreListener;

    /**
     * Only the footer slot changes, so comparing counts picks the notification. When the count
     * drops, the old footer sat at the new count. When it grows, the new footer is at count minus
     * 1. An equal count means LOAD_MORE and COMPLETE swapped, so the last row changes. Example: 5
     * items going from LOAD_MORE to NONE takes the count from 6 to 5, so position 5 is removed.
     */
    private final void setFooterState(FooterState state) {
        if(footerState != state) {
            int before = this.getItemCount();
            this.footerState = state;
            int after = this.getItemCount();
            if(after < before) {
                this.notifyItemRemoved(after);
            } else if(after > before) {
                this.notifyItemInserted(after - 1);
            } else {
                this.notifyItemChanged(after - 1);
            }
        }
    }

    /**
     * Passing false clears the footer only when it is LOAD_MORE, so a COMPLETE footer survives
     * setLoadingMore(false). Passing true replaces a COMPLETE footer in place.
     */
    public final void setLoadingMore(boolean isLoading) {
        if(isLoading) {
            if(footerState != FooterState.LOAD_MORE) {
                setFooterState(FooterState.LOAD_MORE);
            }
        } else if(!isLoading) {
            if(footerState == FooterState.LOAD_MORE) {
                setFooterState(FooterState.NONE);
            }
        }

    }

    /**
     * Passing false removes only a COMPLETE footer and leaves a LOAD_MORE footer alone. Passing
     * true turns a loading footer into the complete footer in place.
     */
    public final void setLoadComplete(boolean isComplete) {
        if(isComplete) {
            if(footerState != FooterState.COMPLETE) {
                setFooterState(FooterState.COMPLETE);
            }
        } else if(!isComplete) {
            if(footerState == FooterState.COMPLETE) {
                setFooterState(FooterState.NONE);
            }
        }

    }

    public final class HeaderViewHolder extends BaseViewHolder<V> {

        protected HeaderViewHolder() {
            super(null);
        }

        /**
         * Empty because bindItem never reaches bind for header rows.
         */
        public void bind(V item) {

        }
    }

    /**
     * Footer rows reuse SimpleViewHolder, whose bind does nothing.
     */
    public final class FooterViewHolder extends SimpleViewHolder<V> {

        public FooterViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }
    }

    public final void replaceItems(Collection<? extends V> items, boolean isLoading){
        // A loading footer is dropped before the data changes and re-added afterwards only if
        // isLoading. This keeps the data notification separate from the footer's remove and
        // insert, and the footer ends up last.
        this.setLoadingMore(false);
        this.replaceItems((Collection)items);
        this.setLoadingMore(isLoading);
    }

    public final void appendItems(Collection<? extends V> items, boolean isLoading){
        this.setLoadingMore(false);
        this.appendItems((Collection)items);
        this.setLoadingMore(isLoading);
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        // The listener is added on attach and removed on detach, so a RecyclerView the adapter has
        // left no longer triggers loads.
        recyclerView.addOnScrollListener((RecyclerView.OnScrollListener)this.scrollListener);
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        recyclerView.removeOnScrollListener((RecyclerView.OnScrollListener)this.scrollListener);
    }

    private final RecyclerView.OnScrollListener scrollListener = (RecyclerView.OnScrollListener)(new RecyclerView.OnScrollListener() {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            // The check repeats on every scroll callback that passes it, so onLoadMore can fire
            // many times until the footer leaves LOAD_MORE.
            if(LoadMoreAdapter.this.footerState == FooterState.LOAD_MORE) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager passes as a LinearLayoutManager subclass. Any other layout
                // manager never triggers a load.
                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager?(LinearLayoutManager)layoutManager:null;
                if(linearLayoutManager != null) {
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // The last visible position must reach the final row, which is the footer.
                    // getChildCount() > 0 rules out an empty layout.
                    if(linearLayoutManager.getChildCount() > 0 && lastVisibleItemPosition >= linearLayoutManager.getItemCount() - 1 && linearLayoutManager.getItemCount() >= linearLayoutManager.getChildCount()) {
                        LoadMoreAdapter.this.onLoadMore();
                    }
                }
            }

        }
    });

    /**
     * Overridable hook. By default it runs the registered listener, if one is set.
     */
    public void onLoadMore(){
        Function0<Unit> listener = (Function0<Unit>) this.onLoadMoreListener;
        if(listener != null){
            listener.invoke();
        }
    }

    public View createLoadMoreView(LayoutInflater inflater, ViewGroup parent){
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = inflater.inflate(R.layout.list_loadmore, parent, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "inflater.inflate(R.layou…_loadmore, parent, false)");
        return view;
    }

    public View createHeaderView(LayoutInflater inflater, ViewGroup parent){
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Returns null unless overridden.
        return null;
    }

    public LoadMoreAdapter(Context ctx){
        super(ctx);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
    }
}
