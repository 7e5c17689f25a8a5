// Stand-in for the SwipeMenuListView library's com.baoyz.swipemenulistview.SwipeMenuListView:
// a ListView whose rows each carry a menu, filled by the SwipeMenuCreator and hidden at first.
// Swiping a row to the left shows its menu items, swiping it to the right hides them again, and
// a tap on a shown item calls the OnMenuItemClickListener with the row's position, the row's
// menu and the item's index. One row's menu is open at a time.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns false to close the menu, true to leave it open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;

    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private boolean swiping;
    private int openPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.onMenuStateChangeListener = listener;
    }

    /** Each row of the given adapter is shown inside a MenuRow that also holds its menu. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Watches every gesture before the list does: a sideways move past the touch slop on a row
     * becomes a swipe, which the list and its rows no longer see (they get a cancel instead).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startSwipeIfSideways(ev);
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                startSwipeIfSideways(ev);
                if (swiping) {
                    endSwipe();
                    if (ev.getX() < downX) {
                        openMenu(touchPosition);
                    } else if (touchPosition == openPosition) {
                        closeMenu();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    endSwipe();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startSwipeIfSideways(MotionEvent ev) {
        if (swiping || touchPosition == INVALID_POSITION) {
            return;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy) {
            swiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeStart(touchPosition);
            }
        }
    }

    private void endSwipe() {
        swiping = false;
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeEnd(touchPosition);
        }
    }

    private void openMenu(int position) {
        if (position == openPosition) {
            return;
        }
        closeMenu();
        openPosition = position;
        showMenu(position, true);
        if (onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuOpen(position);
        }
    }

    private void closeMenu() {
        if (openPosition == INVALID_POSITION) {
            return;
        }
        int position = openPosition;
        openPosition = INVALID_POSITION;
        showMenu(position, false);
        if (onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuClose(position);
        }
    }

    private void showMenu(int position, boolean shown) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row instanceof MenuRow) {
            ((MenuRow) row).showMenu(shown);
        }
    }

    /** A row: the adapter's view, then one view per menu item, shown only while the menu is open. */
    private class MenuRow extends LinearLayout {

        private final int itemCount;

        MenuRow(final int position, View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            setOrientation(HORIZONTAL);
            ViewGroup.LayoutParams contentParams = content.getLayoutParams();
            int height = contentParams != null ? contentParams.height : LayoutParams.WRAP_CONTENT;
            addView(content, new LayoutParams(0, height, 1f));

            itemCount = menu.items.size();
            for (int i = 0; i < itemCount; i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                ImageView itemView = new ImageView(getContext());
                itemView.setBackground(item.background);
                if (item.iconRes != 0) {
                    itemView.setImageResource(item.iconRes);
                }
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setOnClickListener(v -> {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        closeMenu();
                    }
                });
                // Not focusable, so that taps on the row itself still reach the list's item click.
                itemView.setFocusable(false);
                addView(itemView, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            showMenu(position == openPosition);
        }

        void showMenu(boolean shown) {
            for (int i = 1; i <= itemCount; i++) {
                getChildAt(i).setVisibility(shown ? VISIBLE : GONE);
            }
        }
    }

    /** Hands out the wrapped adapter's rows inside MenuRows; everything else is the wrapped adapter's. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are not recycled (see getItemViewType), so the wrapped adapter builds each anew.
            View content = adapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            return new MenuRow(position, content, menu);
        }

        @Override
        public int getItemViewType(int position) {
            return ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
