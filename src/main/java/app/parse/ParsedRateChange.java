package app.parse;
public class ParsedRateChange extends ParsedItem {
    public ParsedRateChange(org.json.JSONObject json, params.ParamBuilder spec) { super(json, spec); }
}
