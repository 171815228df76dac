// Stand-in for DanmakuFlameMaster's ViewCacheStuffer (obfuscated b.a.a.k): measures and draws each item through a
// view holder of its type, bound by the subclass.
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.View;

import master.flame.danmaku.b.a.d_2;

public abstract class k<VH extends k.a_2> extends b_2 {
    public abstract static class a_2 {
        public final View itemView;

        public a_2(View itemView) {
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

    public abstract void onBindViewHolder(int type, VH holder, d_2 danmaku, master.flame.danmaku.b.a.a.a_2.a_3 config, TextPaint paint);

    public abstract int getItemViewType(int position, d_2 danmaku);

    private VH bind(d_2 danmaku, master.flame.danmaku.b.a.a.a_2.a_3 config) {
        int type = getItemViewType(0, danmaku);
        VH holder = holders.get(type);
        if (holder == null) holders.put(type, holder = onCreateViewHolder(type));
        onBindViewHolder(type, holder, danmaku, config, paint);
        holder.measure(UNSPECIFIED, UNSPECIFIED);
        return holder;
    }

    @Override
    public void measure(d_2 danmaku, TextPaint paint, boolean fromWorkerThread) {
        this.paint = paint;
        VH holder = bind(danmaku, null);
        danmaku.n = holder.itemView.getMeasuredWidth();
        danmaku.o = holder.itemView.getMeasuredHeight();
    }

    @Override
    public void drawDanmaku(d_2 danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, master.flame.danmaku.b.a.a.a_2.a_3 config) {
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
