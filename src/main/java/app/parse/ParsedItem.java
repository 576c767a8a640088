package app.parse;
public class ParsedItem {
    public ParsedItem(org.json.JSONObject json, params.ParamBuilder spec) { }
}
