package app.parse;
public class NoteItem extends ParsedItem {
    public NoteItem(org.json.JSONObject json, params.ParamBuilder spec) { super(json, spec); }
}
