// Stand-in for the mylibsutil library's GridIconHorizontalPager, written from the app's call sites.
package mylibsutil.custom;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import mylibsutil.model.FrameInfo;
import mylibsutil.myinterface.OnGridHorizontalClickListener;

/**
 * Fills a ViewPager with pages of columns x rows icons, each loading its FrameInfo's URI. The cells
 * share the pager's width; their height keeps the aspect of targetSize. Pages are plain views, so
 * the FragmentManager is not needed.
 */
public class GridIconHorizontalPager {
    private final Context context;
    private final ViewPager viewPager;
    private OnGridHorizontalClickListener listener;
    private List<FrameInfo> items;
    private int targetWidth;
    private int targetHeight;
    private int columns;
    private int rows;

    private GridIconHorizontalPager(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    public static GridIconHorizontalPager newInstance(Context context, FragmentManager fragmentManager, ViewPager viewPager) {
        return new GridIconHorizontalPager(context, viewPager);
    }

    public GridIconHorizontalPager listener(OnGridHorizontalClickListener listener) {
        this.listener = listener;
        return this;
    }

    public GridIconHorizontalPager init(List<FrameInfo> items) {
        this.items = items;
        return this;
    }

    public GridIconHorizontalPager targetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    public GridIconHorizontalPager grid(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        return this;
    }

    /** Reports the cell size, then sets the pages into the pager. */
    public void show() {
        int width = viewPager.getWidth() > 0 ? viewPager.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        final int cellWidth = width / columns;
        final int cellHeight = cellWidth * targetHeight / targetWidth;
        final int perPage = columns * rows;
        listener.onDisplaySize(cellWidth, cellHeight);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return (items.size() + perPage - 1) / perPage;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                LinearLayout pageLayout = new LinearLayout(context);
                pageLayout.setOrientation(LinearLayout.VERTICAL);
                for (int r = 0; r < rows; r++) {
                    LinearLayout row = new LinearLayout(context);
                    for (int c = 0; c < columns; c++) {
                        int position = page * perPage + r * columns + c;
                        if (position < items.size()) {
                            row.addView(cell(position), cellWidth, cellHeight);
                        }
                    }
                    pageLayout.addView(row);
                }
                container.addView(pageLayout);
                return pageLayout;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private ImageView cell(final int position) {
        final FrameInfo item = items.get(position);
        ImageView image = new ImageView(context);
        Glide.with(context).load(item.getThumbPath()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(position, v, item);
            }
        });
        return image;
    }
}
