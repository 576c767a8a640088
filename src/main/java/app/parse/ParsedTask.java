package app.parse;
public class ParsedTask extends ParsedItem {
    public ParsedTask(org.json.JSONObject json, params.ParamBuilder spec) { super(json, spec); }
}
