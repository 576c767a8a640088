package app.parse;
public class ParsedExercise extends ParsedItem {
    public ParsedExercise(org.json.JSONObject json, params.ParamBuilder spec) { super(json, spec); }
}
