/*
 * Holds a list of e entries, each one pairing a registered View with its purpose and id. Adding an
 * entry rejects a null view or an invalid id and skips views that are already registered. Removal
 * finds an entry by View identity, and b() clears the whole list.
 */
package com.iab.omid.library.bytedance2.internal;

import android.view.View;

import com.iab.omid.library.bytedance2.adsession.FriendlyObstructionPurpose;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 遮挡对象列表，记录已登记的遮挡 View 集合
 */
public class f {

    private final List<e> a = new ArrayList<>();
    /**
     * Compiled once and applied to every non-null id in a(String).
     */
    private static final Pattern b = Pattern.compile(UnityPlayerActivity.adjustValue("302B0C4C14204A3F4243494D3C4545"));
    private void a(View view) {
        if (view == null) {
            throw new IllegalArgumentException(UnityPlayerActivity.adjustValue("2802040400050B1C3D0C0319131B02130C1D005004124E0F12091E"));
        }
    }

    /**
     * A null id passes without any checks; the length check runs before the pattern check, so an
     * id of 51 or more characters fails on length alone.
     */
    private void a(String id) {
        if (id != null) {
            if (id.length() > 50) {
                throw new IllegalArgumentException(UnityPlayerActivity.adjustValue("2802040400050B1C3D0C0319131B02130C1D005005001D410300060F1901040A411500131D1F034101170217525B404D0206001504111A151F124E0809451E0B1E0A1506"));
            } else if (!b.matcher(id).matches()) {
                throw new IllegalArgumentException(UnityPlayerActivity.adjustValue("2802040400050B1C3D0C0319131B02130C1D005005001D410300060F1901040A411500131D1F03411A090611520D1F03150F080916520D180C130F021300001D50030E1A410E0B523511401B333A264828332B5D4C573C470A004E031D000D04"));
            }
        }
    }

    private e b(View view) {
        for (e entry : a) {
            // Matches by reference identity with the view held by the entry, not by equals().
            if (entry.c().get() == view) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Returns the list object itself, so callers see later adds and removals.
     */
    public List<e> a() {
        return a;
    }

    public void a(View view, FriendlyObstructionPurpose purpose, String id) {
        a(view);
        a(id);
        // Registering the same view again keeps the first purpose and id.
        if (b(view) == null) {
            a.add(new e(view, purpose, id));
        }
    }

    public void b() {
        a.clear();
    }

    /**
     * Throws on a null view; a view that is not registered is a no-op.
     */
    public void c(View view) {
        a(view);
        e entry = b(view);
        if (entry != null) {
            a.remove(entry);
        }
    }
}
