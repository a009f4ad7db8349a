/*
 * Allocator for the ids 1 to 255, each stored as a byte with a taken flag. get hands out the first
 * free id in list order and marks it taken, add marks given ids as taken, and remove and clear
 * free them. The value 0 is never in the list, so get uses it to signal that every id is taken.
 */
package com.sylarex.thinkernewview.util;

import com.sylarex.thinernewview.router.data.DistID;

import java.util.ArrayList;
import java.util.List;

public class DistIDTool {
    public final int MIN_VALUE = 1;
    public final int MAX_VALUE = 255;
    public List<DistID> distIDs;

    public DistIDTool() {
        distIDs = new ArrayList<>();
        for (int i = MIN_VALUE; i <= MAX_VALUE; i++) {
            DistID distID = new DistID();
            // The byte cast makes 128 to 255 negative, for example 200 becomes -56, so callers
            // must pass ids as the same cast byte for the comparisons to match.
            distID.id = (byte) i;
            distID.isDisted = false;
            distIDs.add(distID);
        }
    }

    /**
     * Every id in the array that is in the list is marked taken; duplicates are harmless, and 0
     * matches nothing.
     */
    public void add(byte[] ids) {
        for (int i = 0; i < distIDs.size(); i++) {
            DistID distID = distIDs.get(i);
            for (int j = 0; j < ids.length; j++) {
                if (distID.id == ids[j]) {
                    distID.isDisted = true;
                }
            }
        }
    }

    public void add(byte id) {
        for (int i = 0; i < distIDs.size(); i++) {
            DistID distID = distIDs.get(i);
            if (distID.id == id) {
                distID.isDisted = true;
            }
        }
    }

    public void remove(byte id) {
        for (int i = 0; i < distIDs.size(); i++) {
            DistID distID = distIDs.get(i);
            if (distID.id == id) {
                distID.isDisted = false;
            }
        }
    }

    public void clear() {
        for (int i = 0; i < distIDs.size(); i++) {
            DistID distID = distIDs.get(i);
            distID.isDisted = false;
        }
    }

    /**
     * The list was filled in ascending order, so this returns the lowest free id (1 first), and 0
     * when all 255 are taken.
     */
    public byte get() {
        for (int i = 0; i < distIDs.size(); i++) {
            DistID distID = distIDs.get(i);
            if (distID.isDisted == false) {
                distID.isDisted = true;
                return distID.id;
            }
        }
        return 0;
    }

}
