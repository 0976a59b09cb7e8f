package com.editor.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

/**
 * Reads level and decoration JSON files ({"objects":[...]}) into a list of typed objects whose
 * numbers are pixels in whole-map coordinates.
 */
public final class LevelLoader {
    public final ArrayList<LevelObject> objects = new ArrayList<LevelObject>();

    public static final class LevelObject {
        public String type;
        public float x, y, width, height, rotation;
    }

    /** Appends the objects of an internal file; missing numbers are 0. */
    public void load(String internalPath) {
        JsonValue root = new JsonReader().parse(Gdx.files.internal(internalPath));
        for (JsonValue o = root.get("objects").child; o != null; o = o.next) {
            LevelObject lo = new LevelObject();
            lo.type = o.getString("type");
            lo.x = o.getFloat("x", 0f);
            lo.y = o.getFloat("y", 0f);
            lo.width = o.getFloat("width", 0f);
            lo.height = o.getFloat("height", 0f);
            lo.rotation = o.getFloat("rotation", 0f);
            objects.add(lo);
        }
    }
}
