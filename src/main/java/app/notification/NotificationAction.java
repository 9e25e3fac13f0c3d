/*
 * Models one action attached to a notification and renders it two ways: toJson builds a
 * JSONObject, and toString builds a readable brace-wrapped line. Both fill absent optional parts
 * the same way: intent, deeplink and url show as null and mode shows as foreground, while a
 * missing id or title is left out.
 */
package app.notification;

import util.Helpers;

import org.json.JSONException;
import org.json.JSONObject;

import text.StringBuilders;

public final class NotificationAction {

    public String dismiss;
    public String actionId;
    public String title;
    public JSONObject intent;
    public String deeplink;
    public String url;
    public String mode;

    public final JSONObject toJson() {
        JSONObject json;
        String jsonStr;
        // The JSON is built as text and then parsed, so any parse problem lands in the catch
        // below; String.valueOf turns a null dismiss into the quoted text "null".
        try {
            // String values are quoted so they cannot change the JSON structure.
            jsonStr = "{\"dismiss\" : " + JSONObject.quote(String.valueOf(this.dismiss));
            if (this.actionId != null) {
                jsonStr = jsonStr + ",\"id\" : " + JSONObject.quote(this.actionId);
            }

            if (this.title != null) {
                jsonStr = jsonStr + ",\"title\" : " + JSONObject.quote(this.title);
            }

            if (this.intent != null) {
                // The intent object is inserted through its own toString, so it nests as a JSON
                // object rather than as a quoted string.
                jsonStr = jsonStr + ",\"intent\" : " + this.intent;
            } else {
                // Absent values are written as the string "null", not as JSON null, so readers of
                // the result get a non-null string.
                jsonStr = jsonStr + ",\"intent\" : \"null\"";
            }

            if (this.deeplink != null) {
                jsonStr = jsonStr + ",\"deeplink\" : " + JSONObject.quote(this.deeplink);
            } else {
                jsonStr = jsonStr + ",\"deeplink\" : \"null\"";
            }

            if (this.url != null) {
                jsonStr = jsonStr + ",\"url\" : " + JSONObject.quote(this.url);
            } else {
                jsonStr = jsonStr + ",\"url\" : \"null\"";
            }

            if (this.mode != null) {
                jsonStr = jsonStr + ",\"mode\" : " + JSONObject.quote(this.mode);
            } else {
                // An unset mode defaults to foreground, matching the default in
                // NotificationMessage.parseActions.
                jsonStr = jsonStr + ",\"mode\" : \"foreground\"";
            }

            jsonStr = jsonStr + "}\n";
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the caller gets an empty object instead of an exception.
            json = new JSONObject();
        }

        return json;
    }

    @Override
    public String toString() {
        // Values are not quoted here; for example, dismiss "1" with nothing else set gives
        // "\n{dismiss=1,intent=null,deeplink=null,url=null,mode=foreground}\n".
        String sb = "\n{dismiss=" + this.dismiss;
        if (this.actionId != null) {
            sb = sb + ",id=" + this.actionId;
        }

        if (this.title != null) {
            sb = sb + ",title=" + this.title;
        }

        if (this.intent != null) {
            sb = StringBuilders.joinedBuilderOf(sb, ",intent=").append(this.intent.toString()).toString();
        } else {
            sb = Helpers.concat(sb, ",intent=null");
        }

        if (this.deeplink != null) {
            sb = sb + ",deeplink=" + this.deeplink;
        } else {
            sb = Helpers.concat(sb, ",deeplink=null");
        }

        if (this.url != null) {
            sb = sb + ",url=" + this.url;
        } else {
            sb = Helpers.concat(sb, ",url=null");
        }

        if (this.mode != null) {
            sb = sb + ",mode=" + this.mode;
        } else {
            sb = Helpers.concat(sb, ",mode=foreground");
        }

        return Helpers.concat(sb, "}\n");
    }

}
