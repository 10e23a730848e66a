/*
 * Reads a frame table from a resource in load, then draws single frames cut from one shared image,
 * each centred on a point. drawFrame uses whatever table load last finished, which is the empty
 * table until then.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 从一张图片中按帧表裁出的精灵.
 */
public final class Sprite {
    /** 帧表资源路径. */
    private String path;

    /** 所有帧所在的图片. */
    private Image image;

    /** 每帧在图片中的 x, y, 宽, 高. */
    private short[][] frames = new short[0][4];

    public Sprite(final String path, final Image image) {
        this.path = path;
        this.image = image;
    }

    /** 读取帧表: 帧数, 然后每帧的 x, y, 宽, 高, 均为大端 short. */
    public final void load() {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream(this.path));
        try {
            short[][] table = new short[dis.readShort()][4];
            for (int frame = 0; frame < table.length; ++frame) {
                for (int i = 0; i < 4; ++i) {
                    table[frame][i] = dis.readShort();
                }
            }
            // The table is swapped in only after every short has been read, so a stream that ends
            // early leaves the previous frames in place.
            this.frames = table;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 以 (x, y) 为中心绘制一帧.
     * @param transform
     * drawRegion 的变换
 */
    public final void drawFrame(final Graphics g, final int frame, final int x, final int y, final int transform) {
        short[] region = this.frames[frame];
        // The anchor centres the region after the transform: a 20-by-10 frame drawn at (100, 50)
        // spans x 90 to 110.
        g.drawRegion(this.image, region[0], region[1], region[2], region[3], transform, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
