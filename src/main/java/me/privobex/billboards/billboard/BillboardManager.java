/*
 * Loads the saved billboards once, on the first getInstance, through BillboardDatabase. Names go
 * into a list in file order and frame ids into a map by name, and each glow display id is handed
 * to GlowManager as it is read. Later calls return the same lists without reading the file again.
 */
package me.privobex.billboards.billboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the saved billboards' names and frame ids, loaded once from billboards.yml
 */
public class BillboardManager {
    private static BillboardManager instance;

    // In load order, which is the order of billboards.yml
    private final List<String> billboardNames = new ArrayList<>();
    private final Map<String, List<UUID>> frameIds = new HashMap<>();

    private BillboardManager() {
        for (BillboardDatabase.SavedBillboard billboard : BillboardDatabase.getInstance().loadAllBillboards()) {
            billboardNames.add(billboard.name());
            frameIds.put(billboard.name(), billboard.frameIds());
            GlowManager.getInstance().registerExistingDisplay(billboard.name(), billboard.glowDisplayId());
        }
    }

    public static BillboardManager getInstance() {
        if (instance == null) {
            instance = new BillboardManager();
        }
        return instance;
    }

    public List<String> getBillboardNames() {
        return billboardNames;
    }

    /**
     * Null for a name that was not loaded; the lookup is exact, so case matters.
     */
    public List<UUID> getFrameIds(String name) {
        return frameIds.get(name);
    }
}
