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
        for (JsonValue entry = root.get("objects").child; entry != null; entry = entry.next) {
            LevelObject object = new LevelObject();
            object.type = entry.getString("type");
            object.x = entry.getFloat("x", 0f);
            object.y = entry.getFloat("y", 0f);
            object.width = entry.getFloat("width", 0f);
            object.height = entry.getFloat("height", 0f);
            object.rotation = entry.getFloat("rotation", 0f);
            objects.add(object);
        }
    }
}
