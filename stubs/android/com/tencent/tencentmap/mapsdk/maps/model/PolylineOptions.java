// Stand-in for the Tencent map SDK's polyline options: the points, the colour of each segment and
// the text along each segment.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int[] colors, colorIndexes;
    public Text text;

    public static class SegmentText {
        public final int startIndex, endIndex;
        public final String text;

        public SegmentText(int startIndex, int endIndex, String text) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.text = text;
        }
    }

    public static class Text {
        public final List<SegmentText> segments;

        Text(List<SegmentText> segments) {
            this.segments = segments;
        }

        public static class Builder {
            private final List<SegmentText> segments;

            public Builder(List<SegmentText> segments) {
                this.segments = segments;
            }

            public Text build() {
                return new Text(segments);
            }
        }
    }

    public PolylineOptions addAll(List<LatLng> latLngs) {
        points.addAll(latLngs);
        return this;
    }

    /**
     * Width, arrow, line cap and border settings are dropped here and only return this, whereas
     * the SDK's options keep them for drawing the line.
     */
    public PolylineOptions lineCap(boolean lineCap) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions arrow(boolean arrow) {
        return this;
    }

    public PolylineOptions borderColor(int borderColor) {
        return this;
    }

    public PolylineOptions borderWidth(float borderWidth) {
        return this;
    }

    public PolylineOptions colors(int[] colors, int[] indexes) {
        this.colors = colors;
        this.colorIndexes = indexes;
        return this;
    }

    public PolylineOptions text(Text text) {
        this.text = text;
        return this;
    }
}
