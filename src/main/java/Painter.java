/*
 * Static drawing helpers that all render onto the shared GameCanvas.graphics context. Every
 * region-drawing path funnels into drawImageRegion, which clamps the source rectangle to the image
 * before calling drawRegion. The tiled fills share a lazily built cache of eight copies of
 * rect_color.png, each with a different alpha level. drawScaledImage builds a resized RGB image by
 * nearest-neighbour sampling and draws it centred on the given point.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Painter {

    /**
     * Eight alpha variants of rect_color.png, filled on first use by either tiled fill and shared
     * by both.
     */
    public static Image[] rectColorImages = new Image[8];

    public static Image loadImage(String resourcePath) {
        Image img = null;
        try {
            img = Image.createImage("/Resource/img/".concat(String.valueOf(String.valueOf(resourcePath))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Rebuilds the image from ARGB pixels, giving every pixel that is not fully transparent the
     * same alpha while keeping its RGB; fully transparent pixels stay transparent.
     */
    public static Image loadAlphaImage(String resourcePath, int alpha) {
        Image img = loadImage(resourcePath);
        int[] pixels = new int[img.getWidth() * img.getHeight()];
        img.getRGB(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        int ck = alpha;
        // An alpha of zero or below returns null, so callers get no image; values above 255 are
        // clamped to 255.
        if (alpha <= 0) {
            return null;
        }
        if (alpha >= 0xff) {
            ck = 0xff;
        }

        // replace the alpha of every non-transparent pixel
        for (int l = 0; l < pixels.length; l++) {
            // The shift binds tighter than &, so this tests the top byte (alpha) of the pixel.
            if ((pixels[l] & 0xff << 24) != 0) {
                pixels[l] = ck << 24 | pixels[l] & 0xffffff;
            }
        }

        Image alphaImg = Image.createRGBImage(pixels, img.getWidth(), img.getHeight(),
                true);
        return alphaImg;
    }

    public static int imageWidth(Image img) {
        return img.getWidth();
    }

    public static int imageHeight(Image img) {
        return img.getHeight();
    }

    /**
     * Negative x or y is moved to 0, and the width or height shrinks by as much, so the right and
     * bottom edges stay where they were.
     */
    public static void fillRect(int x, int y, int w, int h, int color) {
        int drawX = x >= 0 ? x : 0;
        int drawY = y >= 0 ? y : 0;
        int drawW = x >= 0 ? w : w + x;
        int drawH = y >= 0 ? h : h + y;
        Rng.setColor(color);
        GameCanvas.graphics.fillRect(drawX, drawY, drawW, drawH);
    }

    /**
     * Fills the rectangle with 20x20 tiles taken from the top-left of one cached alpha variant
     * chosen by colorLevel.
     */
    public static void darkenRect(int x, int y, int w, int h, int colorLevel) {
        int idx;
        if (rectColorImages[0] == null) {
            for (idx = 0; idx < 8; idx++) {
                // Variant idx gets alpha 255 − (30·idx + 20): idx 0 gives 235 and idx 7 gives 25,
                // so higher indices are more transparent.
                rectColorImages[idx] = loadAlphaImage("rect_color.png", 0xff - (idx * 0x1e + 0x14));
            }
        }

        // colorLevel 1–4 selects variant 0 and 29–32 selects variant 7; values outside 1–32 index
        // outside the cache.
        idx = (colorLevel - 1) / 4;
        int tileW = 20;
        int tileH = 20;

        // Clipping to the rectangle trims the last row and column of tiles when w or h is not a
        // multiple of 20; the clip is then reset to the full screen.
        GameCanvas.graphics.setClip(x, y, w, h);
        for (int ty = 0; ty < h; ty += tileH) {
            for (int tx = 0; tx < w; tx += tileW) {
                drawClip(x + tx, y + ty, tileW, tileH, rectColorImages[idx], 0, 0);
            }
        }
        GameCanvas.graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Same as darkenRect except that each tile is sampled from x = 20 in rect_color.png, so it
     * shows the image's second 20-pixel column.
     */
    public static void fillTiledRectOffset(int x, int y, int w, int h, int colorLevel) {
        int idx;
        if (rectColorImages[0] == null) {
            for (idx = 0; idx < 8; idx++) {
                rectColorImages[idx] = loadAlphaImage("rect_color.png", 0xff - (idx * 0x1e + 0x14));
            }
        }

        idx = (colorLevel - 1) / 4;
        int tileW = 20;
        int tileH = 20;

        GameCanvas.graphics.setClip(x, y, w, h);
        for (int ty = 0; ty < h; ty += tileH) {
            for (int tx = 0; tx < w; tx += tileW) {
                drawClip(x + tx, y + ty, tileW, tileH, rectColorImages[idx], tileW, 0);
            }
        }
        GameCanvas.graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Covers the whole screen with the offset tile pattern at the given colorLevel.
     */
    public static void fillScreen(int colorLevel) {
        fillTiledRectOffset(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, colorLevel);
    }

    /**
     * A null image is only reported on the console; the drawImage call still runs with it.
     */
    public static void drawImage(Image img, int x, int y) {
        if (img == null) {
            System.out.println(" null image ----------------------------------------------------------------");
        }
        GameCanvas.graphics.drawImage(img, x, y, 0);
    }

    /**
     * The caller's anchor argument reaches drawImageBlended as its alpha parameter, and the image
     * is always drawn with a top-left anchor.
     */
    public static void drawImageScaled(Image img, int x, int y, int anchor) {
        int srcW = img.getWidth();
        int srcH = img.getHeight();
        drawFrameRegion(x, y, img, 0, 0, srcW, srcH, anchor);
    }

    /**
     * Trims the source rectangle to the image, e.g. srcX −5, w 20 becomes srcX 0, w 15, and on a
     * 12-pixel-wide image w is then cut to 12.
     */
    public static void drawImageRegion(Image img, int srcX, int srcY, int w, int h, int mode, int destX, int destY, int anchor) {
        if (srcX < 0) {
            w += srcX;
            srcX = 0;
        }

        if (srcY < 0) {
            h += srcY;
            srcY = 0;
        }

        // An empty or fully negative region is skipped here because drawRegion would reject it.
        if (w <= 0 || h <= 0) {
            return;
        }

        if (srcX + w > img.getWidth()) {
            w -= srcX + w - img.getWidth();
        }

        if (srcY + h > img.getHeight()) {
            h -= srcY + h - img.getHeight();
        }

        GameCanvas.graphics.drawRegion(img, srcX, srcY, w, h, mode, destX, destY, anchor);
    }

    public static void drawRegion(int destX, int destY, Image img, int srcX, int srcY, int w, int h) {
        drawImageRegion(img, srcX, srcY, w, h, 0x0, destX, destY, 0x0);
    }

    public static void drawClip(int destX, int destY, int w, int h, Image img, int srcX, int srcY) {
        drawImageRegion(img, srcX, srcY, w, h, 0x0, destX, destY, 0x0);
    }

    /**
     * drawClip under the other name its callers use.
     */
    public static void drawScaled(int destX, int destY, int w, int h, Image img, int srcX, int srcY) {
        drawClip(destX, destY, w, h, img, srcX, srcY);
    }

    public static void drawRotated(int destX, int destY, Image img, int mode1, int mode2, int alpha, int b) {
        drawImageBlended(destX, destY, img, 0, 0, img.getWidth(), img.getHeight(), mode1, mode2, alpha, b);
    }

    public static void drawFrameRegion(int destX, int destY, Image img, int srcX, int srcY, int w, int h, int alpha) {
        drawImageBlended(destX, destY, img, srcX, srcY, w, h, 0, 0, alpha, 0);
    }

    public static void drawBlendedImage(int destX, int destY, Image img, int srcX, int srcY, int w, int h) {
        drawImageBlended(destX, destY, img, srcX, srcY, w, h, 0, 0, 0x0, 10);
    }

    /**
     * mode1 + mode2 is mapped to a drawRegion transform by getBlendMode; a null image or an empty
     * clipped region draws nothing.
     */
    public static void drawImageBlended(int destX, int destY, Image img, int srcX, int srcY, int w, int h,int mode1, int mode2, int alpha, int b2) {
        int blendMode = getBlendMode(mode1 + mode2);
        int unused = 0;
        if (img == null) {
            return;
        }

        if (srcX < 0) {
            w += srcX;
            srcX = 0;
        }

        if (srcY < 0) {
            h += srcY;
            srcY = 0;
        }

        if (w <= 0 || h <= 0) {
            return;
        }

        if (srcX + w > img.getWidth()) {
            w -= srcX + w - img.getWidth();
        }

        if (srcY + h > img.getHeight()) {
            h -= srcY + h - img.getHeight();
        }

        try {
            // threshold reaches 256 only when alpha is 0 or less; both branches end in the same
            // drawImageRegion call with the same transform and a top-left anchor.
            int threshold = (0x20 - alpha) * 8;
            if (threshold >= 0x100) {
                if (b2 == 0) {
                    drawImageRegion(img, srcX, srcY, w, h, blendMode, destX, destY, Graphics.TOP | Graphics.LEFT);
                    return;
                }
                unused = 0xff;
            }
            drawImageRegion(img, srcX, srcY, w, h, blendMode, destX, destY, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results 0–7 are the transform codes Graphics.drawRegion accepts; several keys share a
     * result, and any unlisted key gives 0, meaning no transform.
     */
    public static int getBlendMode(int key) {
        int blendMode = 0;
        switch (key) {
            case 0xa:
                blendMode = 0x2;
                break;
            case 0xb:
                blendMode = 0x7;
                break;
            case 0xc:
                blendMode = 0x1;
                break;
            case 0xd:
                blendMode = 0x4;
                break;
            case 0x14:
                blendMode = 0x1;
                break;
            case 0x15:
                blendMode = 0x4;
                break;
            case 0x16:
                blendMode = 0x2;
                break;
            case 0x17:
                blendMode = 0x7;
                break;
            case 0x1:
                blendMode = 0x5;
                break;
            case 0x2:
                blendMode = 0x3;
                break;
            case 0x3:
                blendMode = 0x6;
                break;
            case 0x1e:
                blendMode = 0x3;
                break;
            case 0x1f:
                blendMode = 0x6;
                break;
            case 0x20:
                blendMode = 0x0;
                break;
            case 0x21:
                blendMode = 0x5;
                break;
        }

        return blendMode;
    }

    /**
     * Reads the source region as ARGB, resamples it to scaleW and scaleH percent of its size, and
     * draws the result centred on (destX, destY); any exception, such as a zero-sized result, is
     * printed and nothing is drawn.
     */
    public static void drawScaledImage(int destX, int destY, Image img, int srcX, int srcY, int w, int h, int scaleW, int scaleH) {
        try {
            int[] pixels = new int[w * h];
            img.getRGB(pixels, 0, w, srcX, srcY, w, h);
            // Integer percent scaling, e.g. w 40 at scale 50 gives 20; a result of 0 makes
            // createImage throw.
            int newW = w * scaleW / 100;
            int newH = h * scaleH / 100;
            Image scaledImg = Image.createImage(newW, newH);
            int[] scaledPixels = new int[newW * newH];

            // nearest-neighbour sampling from the source region
            for (int y = 0; y < newH; y++) {
                for (int x = 0; x < newW; x++) {
                    // Maps each output pixel to the nearest source pixel by integer division, e.g.
                    // w 40, h 20 scaled to 20x10: (x 5, y 3) maps to row 6, column 10, index 250.
                    int srcIndex = y * h * 1000 / newH / 1000 * w
                            + x * w * 1000 / newW / 1000;

                    // Opaque magenta and opaque white source pixels are rewritten with alpha 0, so
                    // the next test turns them transparent in the output.
                    if (pixels[srcIndex] == 0xffff00ff || pixels[srcIndex] == 0xffffffff) {
                        pixels[srcIndex] = 0xffffff;
                    }

                    if ((pixels[srcIndex] & 0xff << 24) != 0) {
                        scaledPixels[y * newW + x] = pixels[srcIndex];
                    } else {
                        scaledPixels[y * newW + x] = 0;
                    }
                }
            }
            // The mutable image from createImage is only used for its size; the drawn image is the
            // RGB image with alpha processing enabled.
            scaledImg = Image.createRGBImage(scaledPixels, scaledImg.getWidth(), scaledImg.getHeight(), true);

            img = null;
            pixels = null;
            scaledPixels = null;
            drawImage(scaledImg, destX - newW / 2, destY - newH / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawImageScaledPercent(Image img, int x, int y, int scaleW, int scaleH) {
        drawScaledImage(x, y, img, 0, 0, img.getWidth(), img.getHeight(), scaleW, scaleH);
    }
}
