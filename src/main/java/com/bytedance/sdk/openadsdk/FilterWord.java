/*
 * Immutable pairing of an id and a display name. equals and hashCode agree, so it works as a map
 * key or set element.
 */
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

// 不感兴趣的选项：id 与名称都相同时相等
public class FilterWord {

    private final String id;
    private final String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FilterWord)) {
            return false;
        }
        FilterWord other = (FilterWord) o;
        // TextUtils.equals treats two nulls as equal, so two words with null id and null name
        // match.
        return TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // A null part hashes as 0 to stay consistent with equals: id "a" with a null name gives 97
        // * 31 = 3007.
        return (id == null ? 0 : id.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
    }
}
