package app.parse;
public class WordItem extends ParsedItem {
    public WordItem(org.json.JSONObject json, params.ParamBuilder spec) { super(json, spec); }
}
