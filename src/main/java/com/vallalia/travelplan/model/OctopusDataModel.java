/*
 * Builds the picker's photo model from the device albums. load drops repeats, sorts newest first
 * and threads the photos into one prev/next chain in which a header node opens each local calendar
 * day. nodes keeps headers and photos in chain order for the grid, while photos keeps only photo
 * nodes and backs the collection group and the selection queries. Each load clears and refills
 * both, so lists handed out earlier change with it.
 */
package com.vallalia.travelplan.model;

import android.content.Context;
import android.util.SparseArray;

import com.vallalia.travelplan.common.model.ImageAlbum;
import com.vallalia.travelplan.common.util.AlbumScanner;
import com.vallalia.travelplan.octopus.OctopusCollection;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The device photos of the picker, newest first, as one linked Octopus chain in which a header
 * node starts every day. Group 0 of the collection holds every photo node (headers left out).
 */
public class OctopusDataModel implements OctopusCollection {

    private final List<Octopus> nodes = new ArrayList<Octopus>();
    /**
     * Keyed 0, 1, 2 and so on by put(size()), so key i and index i always name the same photo in
     * display order.
     */
    private final SparseArray<Octopus> photos = new SparseArray<Octopus>();

    /** Scans the albums and rebuilds the chain; returns the number of photos. */
    public int load(Context context) {
        nodes.clear();
        photos.clear();
        List<ImageAlbum> albums = new ArrayList<ImageAlbum>();
        AlbumScanner.loadAlbums(context, albums);
        List<PoiImage> images = new ArrayList<PoiImage>();
        Set<String> seen = new HashSet<String>();
        for (ImageAlbum album : albums) {
            if (album == null || album.getImages() == null) {
                continue;
            }
            for (PoiImage image : album.getImages()) {
                // The key is the path, or else the url; a null image or one with neither is
                // skipped, and of repeats the first met in album order is kept.
                String key = image == null ? null : (image.path != null ? image.path : image.url);
                if (key != null && seen.add(key)) {
                    images.add(image);
                }
            }
        }
        Collections.sort(images, new Comparator<PoiImage>() {
            @Override
            public int compare(PoiImage lhs, PoiImage rhs) {
                long l = taken(lhs);
                long r = taken(rhs);
                // Compares the times rather than subtracting them, so a large long gap cannot
                // overflow an int; Collections.sort is stable, so equal times keep scan order.
                return l > r ? -1 : (l == r ? 0 : 1);
            }
        });
        Octopus previous = null;
        // MIN_VALUE matches no real day key, so the first photo always opens a header.
        int lastDay = Integer.MIN_VALUE;
        Calendar calendar = Calendar.getInstance();
        for (PoiImage image : images) {
            long time = taken(image);
            calendar.setTimeInMillis(time);
            // Day of year stays below 1000, so each local day gets its own key; day 33 and day 34
            // of one year give keys one apart.
            int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            if (day != lastDay) {
                Octopus header = new Octopus(true);
                header.dateTaken = time;
                header.year = calendar.get(Calendar.YEAR);
                previous = link(previous, header);
                lastDay = day;
            }
            Octopus node = new Octopus();
            node.image = image;
            node.dateTaken = time;
            node.year = calendar.get(Calendar.YEAR);
            // A photo starts picked when its image already carries isSelected.
            node.selected = image.isSelected;
            previous = link(previous, node);
            photos.put(photos.size(), node);
        }
        return photos.size();
    }

    /**
     * Appends the node after previous in both directions and returns it as the new tail.
     */
    private Octopus link(Octopus previous, Octopus node) {
        node.prev = previous;
        if (previous != null) {
            previous.next = node;
        }
        nodes.add(node);
        return node;
    }

    private static long taken(PoiImage image) {
        if (image == null) {
            return 0;
        }
        // originalTime wins when positive, else time; a null image counts as 0.
        return image.originalTime > 0 ? image.originalTime : image.time;
    }

    /** Headers and photos in display order. */
    public List<Octopus> getNodes() {
        return nodes;
    }

    @Override
    public SparseArray<Octopus> getOctopuses(int dtId) {
        // dtId is ignored: every id gets the same live array of photo nodes.
        return photos;
    }

    /** The picked photos in display order. */
    public List<PoiImage> getSelectedImages() {
        List<PoiImage> result = new ArrayList<PoiImage>();
        for (int i = 0; i < photos.size(); i++) {
            Octopus node = photos.valueAt(i);
            if (node.selected && node.image != null) {
                result.add(node.image);
            }
        }
        return result;
    }

    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < photos.size(); i++) {
            if (photos.valueAt(i).selected) {
                count++;
            }
        }
        return count;
    }

    public void clearSelection() {
        for (int i = 0; i < photos.size(); i++) {
            photos.valueAt(i).setSelected(false);
        }
    }
}
