/*
 * Draws one to four bitmaps into a new ARGB_8888 bitmap of the given size, choosing the layout
 * from the list size. One image fills the whole area. Two become side-by-side slices cut from the
 * centre of each scaled image. Three put a centre slice on the left and two scaled quarter tiles
 * stacked on the right. Four make a 2×2 grid of scaled tiles. Any other count returns the blank
 * bitmap, and tiles are separated by 6-pixel gaps.
 */
package com.welverex.sns.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

/**
 * 图片组合
 */
public class BitmapGridComposer {

    public static Bitmap composeGrid(List<Bitmap> bitmapList, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        switch (bitmapList.size()) {
            case 1:
                // Scaling ignores aspect ratio and uses no filtering.
                Bitmap bitmap_1 = Bitmap.createScaledBitmap(bitmapList.get(0), width, height, false);
                canvas.drawBitmap(bitmap_1, 0, 0, null);
                break;
            case 2:
                Bitmap bitmap_21 = Bitmap.createScaledBitmap(bitmapList.get(0), width, height, false);
                Bitmap bitmap_22 = Bitmap.createScaledBitmap(bitmapList.get(1), width, height, false);

                // width / 2 is integer division done before the conversion to float, so an odd
                // width such as 301 gives 150.
                float item_2_width = width / 2;
                float item_2_height = height;
                // With width 300, slices are 147 pixels wide and start at x = 78, so pixels 78 to
                // 224 of the scaled image are kept; the end, 1.5 × half width, always stays inside
                // the width.
                float left_2_width = item_2_width/2 + 3;
                bitmap_21 = Bitmap.createBitmap(bitmap_21, (int) left_2_width, 0, (int) item_2_width - 3, (int) item_2_height);
                bitmap_22 = Bitmap.createBitmap(bitmap_22, (int) left_2_width, 0, (int) item_2_width - 3, (int) item_2_height);

                canvas.drawBitmap(bitmap_21, 0, 0, null);
                // The second slice starts at 153, so with width 300 the first slice covers 0–146,
                // the gap covers 147–152 and the second slice covers 153–299.
                canvas.drawBitmap(bitmap_22, item_2_width + 3, 0, null);
                break;
            case 3:
                // The left slice is cut the same way as in the two-image case.
                Bitmap bitmap_31 = Bitmap.createScaledBitmap(bitmapList.get(0), width, height, false);

                float item_width_3 = width / 2;
                float item_height_3 = height;
                float left_3_width = item_width_3/2 + 3;
                bitmap_31 = Bitmap.createBitmap(bitmap_31, (int) left_3_width, 0, (int) item_width_3 - 3, (int) item_height_3);

                Bitmap bitmap_32 = bitmapList.get(1);
                float three_right_w = width / 2;
                float three_right_h = height / 2;
                // Right tiles are a quarter of the area less 3 pixels on each side, for example
                // 147×147 for a 300×300 result.
                bitmap_32 = Bitmap.createScaledBitmap(bitmap_32,
                        (int) (three_right_w - 3),
                        (int) (three_right_h - 3),
                        false);

                Bitmap bitmap_33 = bitmapList.get(2);
                bitmap_33 = Bitmap.createScaledBitmap(bitmap_33,
                        (int) (three_right_w - 3),
                        (int) (three_right_h - 3),
                        false);

                canvas.drawBitmap(bitmap_31, 0, 0, null);
                canvas.drawBitmap(bitmap_32, three_right_w + 3, 0, null);
                // The lower tile starts 6 pixels below the bottom of the upper tile.
                canvas.drawBitmap(bitmap_33, three_right_w + 3, three_right_h + 3, null);
                break;
            case 4:
                // Each tile is (half − 3) in each dimension and drawn at 0 or half + 3, which
                // gives the same 6-pixel gaps as the other layouts.
                Bitmap bitmap_41 = bitmapList.get(0);
                float item_width_4 = width / 2;
                float item_height_4 = height / 2;
                bitmap_41 = Bitmap.createScaledBitmap(bitmap_41,
                        (int) (item_width_4 - 3),
                        (int) (item_height_4 - 3),
                        false);

                Bitmap bitmap_42 = bitmapList.get(1);
                bitmap_42 = Bitmap.createScaledBitmap(bitmap_42,
                        (int) (item_width_4 - 3),
                        (int) (item_height_4 - 3),
                        false);

                Bitmap bitmap_43 = bitmapList.get(2);
                bitmap_43 = Bitmap.createScaledBitmap(bitmap_43,
                        (int) (item_width_4 - 3),
                        (int) (item_height_4 - 3),
                        false);

                Bitmap bitmap_44 = bitmapList.get(3);
                bitmap_44 = Bitmap.createScaledBitmap(bitmap_44,
                        (int) (item_width_4 - 3),
                        (int) (item_height_4 - 3),
                        false);

                canvas.drawBitmap(bitmap_41, 0, 0, null);
                canvas.drawBitmap(bitmap_42, item_width_4 + 3, 0, null);
                canvas.drawBitmap(bitmap_43, 0, item_height_4 + 3, null);
                canvas.drawBitmap(bitmap_44, item_width_4 + 3, item_height_4 + 3, null);
                break;
        }

        return result;
    }

}
