/*
 * Converts UiComponent values to and from JSON objects tagged with a "type" string, so Gson can
 * rebuild the right subtype. Writing picks the tag and payload key from the runtime subtype.
 * Reading parses the whole object, branches on the tag and builds the matching subtype. Nested
 * payloads go back through gson, so their own adapters apply, and component lists recurse through
 * this same factory. JSON null and unfamiliar tags become UnknownComponent instead of failing.
 */
package com.caldano.gritty.api.models

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.google.gson.JsonParser

class UiComponentTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Only the declared type UiComponent itself matches. A value declared as a subtype such as
        // TextComponent has a different raw type, so Gson gets null here and looks for another
        // adapter.
        if (type.rawType != UiComponent::class.java) return null

        // The adapter captures gson to delegate nested payloads. The cast at the end holds
        // because, past the check above, T is UiComponent.
        return object : TypeAdapter<UiComponent>() {
            override fun write(out: JsonWriter, value: UiComponent?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                // Each branch writes the tag first, then its payload under the same key that read
                // looks up for that tag.
                out.beginObject()
                when (value) {
                    is UiComponent.TextComponent -> {
                        out.name("type").value("TEXT")
                        out.name("content")
                        gson.toJson(value.content, Content::class.java, out)
                    }
                    is UiComponent.RichTextComponent -> {
                        out.name("type").value("RICH_TEXT")
                        out.name("content")
                        gson.toJson(value.content, Content::class.java, out)
                    }
                    is UiComponent.ButtonComponent -> {
                        out.name("type").value("BUTTON")
                        out.name("content")
                        gson.toJson(value.content, Content::class.java, out)
                        out.name("action")
                        gson.toJson(value.action, Action::class.java, out)
                    }
                    is UiComponent.IconComponent -> {
                        out.name("type").value("ICON")
                        out.name("content")
                        gson.toJson(value.content, Content::class.java, out)
                    }
                    is UiComponent.ProgressBarComponent -> {
                        out.name("type").value("PROGRESS_BAR")
                        out.name("progressBar")
                        gson.toJson(value.progressBar, ProgressBar::class.java, out)
                    }
                    is UiComponent.RowComponents -> {
                        out.name("type").value("ROW")
                        out.name("components")
                        // The List<UiComponent> token sends each element back through this
                        // factory, so rows can nest other rows to any depth.
                        gson.toJson(
                            value.components,
                            object : TypeToken<List<UiComponent>>() {}.type,
                            out,
                        )
                    }
                    is UiComponent.BadgesComponent -> {
                        out.name("type").value("BADGES")
                        out.name("badges")
                        gson.toJson(
                            value.badges,
                            object : TypeToken<List<Badges>>() {}.type,
                            out,
                        )
                    }
                    is UiComponent.UnknownComponent -> {
                        out.name("type").value("UNKNOWN")
                        // Writing UNKNOWN together with its message lets read rebuild the same
                        // placeholder.
                        out.name("message").value(value.message)
                    }
                }
                out.endObject()
            }

            override fun read(input: JsonReader): UiComponent {
                if (input.peek() == JsonToken.NULL) {
                    input.nextNull()
                    // A JSON null becomes a placeholder rather than null, so a null entry inside a
                    // ROW list still yields a component.
                    return UiComponent.UnknownComponent("Null component")
                }
                // Reading the whole object as a tree means the tag need not come first. A value
                // that is not an object makes asJsonObject throw.
                val obj = JsonParser.parseReader(input).asJsonObject
                // A missing type key makes obj["type"] null, and this line throws. An unlisted tag
                // such as {"type":"CHART"} yields UnknownComponent("Unrecognized type: CHART").
                return when (obj["type"].asString) {
                    "TEXT" -> UiComponent.TextComponent(
                        gson.fromJson(obj["content"], Content::class.java)
                    )
                    "RICH_TEXT" -> UiComponent.RichTextComponent(
                        gson.fromJson(obj["content"], Content::class.java)
                    )
                    "BUTTON" -> UiComponent.ButtonComponent(
                        gson.fromJson(obj["content"], Content::class.java),
                        gson.fromJson(obj["action"], Action::class.java),
                    )
                    "ICON" -> UiComponent.IconComponent(
                        gson.fromJson(obj["content"], Content::class.java)
                    )
                    "PROGRESS_BAR" -> UiComponent.ProgressBarComponent(
                        gson.fromJson(obj["progressBar"], ProgressBar::class.java)
                    )
                    "ROW" -> UiComponent.RowComponents(
                        gson.fromJson<List<UiComponent>>(
                            obj["components"],
                            object : TypeToken<List<UiComponent>>() {}.type,
                        )
                    )
                    "BADGES" -> UiComponent.BadgesComponent(
                        gson.fromJson<List<Badges>>(
                            obj["badges"],
                            object : TypeToken<List<Badges>>() {}.type,
                        )
                    )
                    "UNKNOWN" -> UiComponent.UnknownComponent(obj["message"].asString)
                    else -> UiComponent.UnknownComponent(
                        "Unrecognized type: ${obj["type"].asString}"
                    )
                }
            }
        } as TypeAdapter<T>
    }
}
