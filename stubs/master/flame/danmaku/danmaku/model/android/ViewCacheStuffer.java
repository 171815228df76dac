// Stand-in for DanmakuFlameMaster's ViewCacheStuffer: measures and draws each item through a ViewHolder of its
// type, bound by the subclass.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public void measure(int widthSpec, int heightSpec) {
            itemView.measure(widthSpec, heightSpec);
        }
    }

    private static final int UNSPECIFIED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private final SparseArray<VH> holders = new SparseArray<>();
    private TextPaint paint;

    public abstract VH onCreateViewHolder(int type);

    public abstract void onBindViewHolder(int type, VH holder, BaseDanmaku danmaku, master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig config, TextPaint paint);

    public abstract int getItemViewType(int position, BaseDanmaku danmaku);

    private VH bind(BaseDanmaku danmaku, master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig config) {
        int type = getItemViewType(0, danmaku);
        VH holder = holders.get(type);
        if (holder == null) holders.put(type, holder = onCreateViewHolder(type));
        onBindViewHolder(type, holder, danmaku, config, paint);
        holder.measure(UNSPECIFIED, UNSPECIFIED);
        return holder;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        this.paint = paint;
        VH holder = bind(danmaku, null);
        danmaku.paintWidth = holder.itemView.getMeasuredWidth();
        danmaku.paintHeight = holder.itemView.getMeasuredHeight();
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig config) {
        View view = bind(danmaku, config).itemView;
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.save();
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restore();
    }

    @Override
    public void clearCaches() {
        holders.clear();
    }
}
