/*
 * Part of the stand-in for the app maker's servers (see ReplacementServer): the 19 paths of notes/network.md, the
 * two word requests of PronunciationTask (GetWordsOfPackage, TagsSharedGetWords), and the store behind them
 * (accounts, synced objects, votes and downloads in memory; word packages, voices and shared tag sets from data.json,
 * beside the tags that users share). Text values go out URL-encoded, binaries as Base64. Where the app hides a name
 * (""), only what is sent is used: values of unnamed form fields are read in the order the app writes them, and a
 * reply the app reads under "" carries there the one value its job needs first (the status).
 */
package server;

import static server.Json.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

final class Endpoints implements HttpHandler {
    // sync-down high-water mark sent for each record type ("k0")
    private static final Map<String, String> MARKS = new LinkedHashMap<>();
    static {
        MARKS.put("di", "tdc2");
        MARKS.put("ta", "ttc2");
        MARKS.put("w", "twc2");
        MARKS.put("wR", "twrcc2");
        MARKS.put("im", "tic2");
        MARKS.put("ex", "tec2");
        MARKS.put("wrc", "twrc2");
        MARKS.put("wp", "twpc2");
        MARKS.put("obr", "tor2");
    }
    private static final String SILENT_MP3 = silentMp3();
    // users' shared tags are listed as sets with ids past this
    private static final long USER_SETS = 1000;
    // a synced word's fields ("w") and the names the word replies use for them
    private static final String[][] SYNCED_WORD_FIELDS = {{"n", "name"}, {"tl", "translation"},
            {"tla", "translation_addition"}, {"tc", "transcription"}, {"e", "example"}, {"et", "example_translation"}};

    private final Map<String, Object> data;
    /**
     * Accounts, records, votes and downloads live only in this object and are lost when the
     * process ends, unlike on the app maker's server.
     */
    private final List<Account> accounts = new ArrayList<>();
    private final List<Map<String, Object>> records = new ArrayList<>();
    private final List<Long> recordTimes = new ArrayList<>();
    private final List<List<Object>> senders = new ArrayList<>();
    private final Map<Long, Map<String, Long>> votes = new HashMap<>();
    private final Map<Long, Long> downloads = new HashMap<>();
    private long lastTime;

    private static final class Account {
        long id, key, modified, noteLevel, noteLevelTime;
        String email, name, password, googleId, facebookId;
    }

    Endpoints(Map<String, Object> data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath();
        Object reply;
        int status = 200;
        try {
            synchronized (this) {
                reply = answer(path, query != null ? query : body, body);
            }
            if (reply == null)
                status = 404;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
            status = 400;
        }
        byte[] out = reply == null ? new byte[0] : Json.write(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String path, String params, String body) {
        switch (path) {
            case "/EncryptionText": return encryptionText(form(params));
            case "/UserAddSys": return userAdd(form(params));
            case "/UserConnectSys": return userConnect(form(params));
            case "/UserPassRecovery": return passwordRecovery(form(params));
            case "/UserConnect": return socialConnect(form(params));
            case "/GetVoiceTTS": return voiceAudio(list(body));
            case "/GetImagesByWordName": return imagesByWord(form(params));
            case "/GetVoiceSupportTTS": return voices(body);
            case "/GetWordPackages": return wordPackages(form(params));
            case "/GetWordsWithImagesByNames": return wordsByNames(form(params));
            case "/GetWordsOfPackage": return packageWords(form(params));
            case "/TagsSharedGetWords": return sharedSetWords(form(params));
            case "/ObjectChangedToServer":
            case "/ObjectAddToServer": return syncUp(list(body), false);
            case "/ObjectRemoveToServer": return syncUp(list(body), true);
            case "/UserEdit": return userEdit(values(params));
            case "/UserPassChange": return passwordChange(values(params));
            case "/ObjectChangedFromServer": return syncDown(list(body));
            case "/TagsSharedGet": return sharedSets(form(params));
            case "/TagsSharedGetWordsShort": return sharedWords(form(params));
            case "/TagsSharedSetCounter": return sharedCounter(values(params));
            default: return null;
        }
    }

    // R1: the password transform, a SHA-256 of the password in hex
    private Object encryptionText(Map<String, String> f) {
        String password = f.get("t0");
        if (password == null)
            return List.of(obj("t0", "1"));
        return List.of(obj("t0", hash(password)), obj("sd0", now()));
    }

    private static String hash(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // R2: sign up with e-mail and (transformed) password
    private Object userAdd(Map<String, String> f) {
        String email = f.get("em"), password = f.get("pa");
        if (email == null || password == null)
            return List.of(obj("t0", "1"));
        if (byEmail(email) != null)
            return List.of(obj("t0", "3"), obj("sd0", now()));
        Account account = newAccount(email, null);
        account.password = password;
        return accountReply(account, null);
    }

    // R3: sign in
    private Object userConnect(Map<String, String> f) {
        Account account = byEmail(f.get("em"));
        if (account == null || account.password == null || !account.password.equals(f.get("pa")))
            return List.of(obj("t0", "3"), obj("sd0", now()));
        return accountReply(account, null);
    }

    // R4: 4 = recovery mail "sent", 3 = no such user, 5/6 = the account signs in through Google/Facebook
    private Object passwordRecovery(Map<String, String> f) {
        Account account = byEmail(f.get("em"));
        // Code 4 is returned but no recovery mail is ever sent, unlike on the app maker's server.
        String code = account == null ? "3" : account.password != null ? "4" : account.googleId != null ? "5" : "6";
        return List.of(obj("t0", code), obj("sd0", now()));
    }

    // R5: Google / Facebook sign-in; finds the account by Google id, Facebook id or e-mail, else creates it
    private Object socialConnect(Map<String, String> f) {
        String google = f.get("gi"), facebook = f.get("fi");
        String email = first(f.get("em"), f.get("ge"), f.get("fe"));
        Account account = null;
        for (Account a : accounts)
            if (google != null && google.equals(a.googleId) || facebook != null && facebook.equals(a.facebookId))
                account = a;
        if (account == null)
            account = byEmail(email);
        boolean created = account == null;
        if (created)
            account = newAccount(email != null ? email : "", first(f.get("nm"), f.get("gdn"), f.get("fn")));
        if (google != null)
            account.googleId = google;
        if (facebook != null)
            account.facebookId = facebook;
        return accountReply(account, created ? "y" : "n");
    }

    // R13: unnamed fields in the app's order: key, login, password, user id, user key, [last sync,] name, e-mail;
    // status 5 saved, 1 not this account's login, 4 the e-mail belongs to another account
    private Object userEdit(List<String> values) {
        Account account = values.size() < 7 ? null : byId(number(values.get(3)));
        if (account == null || account.key != number(values.get(4)) || !values.get(2).equals(account.password))
            return List.of(obj("", "1"));
        String email = values.get(values.size() - 1);
        Account owner = byEmail(email);
        if (owner != null && owner != account)
            return List.of(obj("", "4"));
        account.name = values.get(values.size() - 2);
        account.email = email;
        return List.of(obj("", "5"));
    }

    // R15: unnamed fields in the app's order: key, [current password, or the e-mail of a Google / Facebook
    // account,] new (transformed) password, local row id, user id; status 5 saved (the account fields the app
    // would store from the reply are all under hidden keys), 7 wrong current password
    private Object passwordChange(List<String> values) {
        int n = values.size();
        Account account = n < 4 ? null : byId(number(values.get(n - 1)));
        if (account == null)
            return List.of(obj("", "1"));
        String current = n > 4 ? values.get(1) : null;
        if (account.password != null && (current == null || !hash(current).equals(account.password)))
            return List.of(obj("", "7"));
        if (account.password == null) {
            Account owner = byEmail(current);
            if (current == null || owner != null && owner != account)
                return List.of(obj("", "7"));
            account.email = current;
        }
        account.password = values.get(n - 3);
        account.modified = now();
        return List.of(obj("", "5"));
    }

    // R6: one placeholder sound (silent MP3) per requested word; speech is not synthesised here
    private Object voiceAudio(List<Object> request) {
        List<Object> reply = new ArrayList<>();
        for (Object item : request) {
            Object word = ((Map<?, ?>) item).get("nm");
            if (word != null)
                reply.add(obj("nm", word, "data", SILENT_MP3));
        }
        return reply;
    }

    // R7: the image of a word of the word packages
    private Object imagesByWord(Map<String, String> f) {
        List<Object> reply = new ArrayList<>();
        if (word(f.get("name")) != null)
            reply.add(obj("data", enc(png(f.get("name")))));
        return reply;
    }

    // R8: the voices of the languages named in the request (the field names around them are hidden)
    private Object voices(String body) {
        List<String> tokens = List.of(URLDecoder.decode(body, StandardCharsets.UTF_8).split("[#&=\\s]+"));
        List<Object> reply = new ArrayList<>();
        for (Map<String, Object> voice : maps(data.get("voices")))
            if (tokens.contains(voice.get("lang")))
                reply.add(obj("", enc((String) voice.get("id")), "gen", voice.get("gen")));
        return reply;
    }

    // R9: the packages of one language, by registration date, "count" a page after k_reg
    private Object wordPackages(Map<String, String> f) {
        String language = f.get("k_lrn");
        long after = number(f.get("k_reg"));
        long count = number(f.get("count"));
        List<Object> reply = new ArrayList<>();
        boolean end = true;
        for (Map<String, Object> p : maps(data.get("packages"))) {
            if (!language(p, language) || number(p.get("reg")) <= after)
                continue;
            if (reply.size() == count) {
                end = false;
                break;
            }
            String title = (String) p.get("title");
            reply.add(obj("k_pck", String.valueOf(p.get("id")), "data", enc(png(title)), "package_id", p.get("id"),
                    "title", enc(title), "last_modification", p.get("modified"),
                    "count_words", (long) maps(p.get("words")).size(), "difficulty_level", p.get("difficulty"),
                    "reg", p.get("reg")));
        }
        if (end)
            reply.add(obj("end", 1L));
        return reply;
    }

    // R10: words by names (joined with ';'), each followed by its image unless wi=0
    private Object wordsByNames(Map<String, String> f) {
        List<Object> reply = new ArrayList<>();
        for (String name : f.getOrDefault("name", "").split(";")) {
            Map<String, Object> word = word(name);
            if (word == null)
                continue;
            reply.add(wordItem(word));
            if (!"0".equals(f.get("wi")))
                reply.add(obj("data", enc(png((String) word.get("name")))));
        }
        return reply;
    }

    // a word's fields, URL-encoded, under the names of R10
    private static Map<String, Object> wordItem(Map<String, Object> word) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String key : List.of("name", "translation", "translation_addition", "transcription", "example",
                "example_translation"))
            if (word.get(key) != null)
                item.put(key, enc((String) word.get(key)));
        return item;
    }

    // PronunciationTask: the words of package package_id after its word k_reg (numbered from 1 as "id"), count at
    // most, {"end": 1} after the last
    private Object packageWords(Map<String, String> f) {
        List<Object> reply = new ArrayList<>();
        long after = number(f.get("k_reg")), count = number(f.get("count"));
        for (Map<String, Object> p : maps(data.get("packages"))) {
            if (number(p.get("id")) != number(f.get("package_id")))
                continue;
            List<Map<String, Object>> words = maps(p.get("words"));
            for (int i = (int) after; i < words.size() && reply.size() < count; i++) {
                Map<String, Object> item = wordItem(words.get(i));
                item.put("id", i + 1L);
                reply.add(item);
            }
            if (after + reply.size() < words.size())
                return reply;
        }
        reply.add(obj("end", 1L));
        return reply;
    }

    // PronunciationTask: every word of shared set ti1, with its translation and its number in the set (as R18); a
    // download of the set
    private Object sharedSetWords(Map<String, String> f) {
        Map<String, Object> set = sharedSet(number(f.get("ti1")));
        if (set == null)
            return List.of(obj("t0", "1"));
        downloads.merge(number(set.get("id")), 1L, Long::sum);
        List<Object> reply = new ArrayList<>();
        reply.add(obj("sd0", now()));
        List<Map<String, Object>> words = maps(set.get("words"));
        for (int i = 0; i < words.size(); i++) {
            Map<String, Object> item = wordItem(words.get(i));
            item.put("id", i + 1L);
            reply.add(item);
        }
        reply.add(obj("end2", "1"));
        return reply;
    }

    // R11, R12, R14: keeps the records after the first (unnamed) envelope object for sync down; removals as "obr".
    // A record gets a server id ("id") and its time ("lm"); one with an id replaces the kept copy. The app never
    // learns the ids (hidden keys) and sends its new rows again each time: a copy already kept is skipped
    private Object syncUp(List<Object> request, boolean removals) {
        List<Object> sender = new ArrayList<>(((Map<?, ?>) request.get(0)).values());
        records:
        for (int i = 1; i < request.size(); i++) {
            @SuppressWarnings("unchecked")
            Map<String, Object> record = new LinkedHashMap<>((Map<String, Object>) request.get(i));
            int at = -1;
            for (int j = 0; j < records.size(); j++) {
                Map<String, Object> kept = new LinkedHashMap<>(records.get(j));
                if (!removals && record.get("id") != null && number(record.get("id")) == number(kept.get("id")))
                    at = j;
                kept.remove("id");
                kept.remove("lm");
                if (!removals && sender.equals(senders.get(j)) && kept.equals(record))
                    continue records;
            }
            long time = now();
            if (removals)
                record.put("k0", "obr");
            else
                record.put("lm", time);
            if (at < 0) {
                if (!removals)
                    record.putIfAbsent("id", (long) records.size() + 1);
                records.add(record);
                recordTimes.add(time);
                senders.add(sender);
            } else {
                records.set(at, record);
                recordTimes.set(at, time);
            }
        }
        return List.of(obj("", "5"));
    }

    // R16: the account's records stored since the client's mark for their type, grouped by type; the envelope's
    // names are hidden, so a record is the account's when its sender's envelope holds the account's key or ids
    private Object syncDown(List<Object> request) {
        Map<?, ?> q = (Map<?, ?>) request.get(0);
        Account account = null;
        for (Account a : accounts)
            if (a.id == number(q.get("u_id")) && a.key == number(q.get("u_k")))
                account = a;
        if (account == null)
            return List.of(obj("t0", "1"));
        // 6: the password changed after the client's sign-in ("lmp"); the app asks to enter it again
        if (number(q.get("lmp")) < account.modified)
            return List.of(obj("t0", "6"), obj("sd0", now()));
        if (number(q.get("u_lmnl")) > account.noteLevelTime) {
            account.noteLevel = number(q.get("u_nl"));
            account.noteLevelTime = number(q.get("u_lmnl"));
        }
        List<Object> reply = new ArrayList<>();
        reply.add(obj("t0", "5"));
        reply.add(obj("u_nl", account.noteLevel));
        reply.add(obj("u_lmnl", account.noteLevelTime));
        long newest = 0;
        for (String mark : MARKS.values())
            newest = Math.max(newest, number(q.get(mark)));
        List<String> types = new ArrayList<>(MARKS.keySet());
        types.add(null);
        for (String type : types)
            for (int i = 0; i < records.size(); i++) {
                Object k0 = records.get(i).get("k0");
                boolean known = MARKS.containsKey(String.valueOf(k0));
                if (type == null ? known : !type.equals(String.valueOf(k0)))
                    continue;
                if (!sentBy(account, senders.get(i)))
                    continue;
                if (recordTimes.get(i) > (known ? number(q.get(MARKS.get(type))) : newest))
                    reply.add(records.get(i));
            }
        reply.add(obj("sd0", now()));
        reply.add(obj("end2", 1L));
        return reply;
    }

    // R17: shared tag sets after id hti1 (li0 a page) of the languages ll1 and nl1, of owner cod1 when given; those
    // whose owner's name contains uns1 or whose name contains tns1 (either, when both are given), of the owner named
    // unse1 when given; the flags are those of user u_id
    private Object sharedSets(Map<String, String> f) {
        long after = number(f.get("hti1")), owner = number(f.get("cod1")), limit = number(f.get("li0"));
        String users = f.get("uns1"), names = f.get("tns1"), user = f.get("unse1");
        List<Object> reply = new ArrayList<>();
        reply.add(obj("sd0", now()));
        boolean end = true;
        int count = 0;
        for (Map<String, Object> set : sharedSets()) {
            long id = number(set.get("id"));
            if (id <= after || owner > 0 && owner != number(set.get("owner")) || !ofLanguages(set, f))
                continue;
            boolean byUser = users != null && contains(set.get("user"), users);
            if ((users != null || names != null) && !byUser && !(names != null && contains(set.get("name"), names)))
                continue;
            if (user != null && !user.equalsIgnoreCase(String.valueOf(set.get("user"))))
                continue;
            if (count == limit) {
                end = false;
                break;
            }
            long[] counts = counts(set);
            Long vote = votes.getOrDefault(id, Collections.emptyMap()).get(f.get("u_id"));
            reply.add(obj("ti", id, "n", enc((String) set.get("name")), "un", enc(String.valueOf(set.get("user"))),
                    "wc", (long) maps(set.get("words")).size(), "lc", counts[0], "dlc", counts[1], "dwc", counts[2],
                    "il", vote != null && vote == 1 ? "1" : "0", "idl", vote != null && vote == 2 ? "1" : "0",
                    "ow", number(set.get("owner")) == number(f.get("u_id")) ? "1" : "0"));
            count++;
        }
        reply.add(obj("end2", end ? "1" : "0"));
        return reply;
    }

    private static boolean contains(Object text, String part) {
        return String.valueOf(text).toLowerCase().contains(part.toLowerCase());
    }

    // whether a set is of the learned language ll1 (a user's tag may stand for several) and the native one nl1 (when
    // the set tells it)
    private static boolean ofLanguages(Map<String, Object> set, Map<String, String> f) {
        Object learned = set.get("ll");
        boolean found = false;
        for (Object language : learned instanceof List ? (List<?>) learned : learned == null ? List.of() : List.of(learned))
            found |= number(language) == number(f.get("ll1"));
        return found && (set.get("nl") == null || number(set.get("nl")) == number(f.get("nl1")));
    }

    // likes, dislikes and downloads of a set: its own counts and the votes and downloads made here
    private long[] counts(Map<String, Object> set) {
        long id = number(set.get("id"));
        long[] counts = {number(set.get("likes")), number(set.get("dislikes")),
                number(set.get("downloads")) + downloads.getOrDefault(id, 0L)};
        for (long vote : votes.getOrDefault(id, Collections.emptyMap()).values()) {
            if (vote == 1)
                counts[0]++;
            else if (vote == 2)
                counts[1]++;
        }
        return counts;
    }

    // R18: the words of shared set ti1 (containing fne0 when given), li0 at most, each with its number in the set
    private Object sharedWords(Map<String, String> f) {
        Map<String, Object> set = sharedSet(number(f.get("ti1")));
        if (set == null)
            return List.of(obj("t0", "1"));
        String filter = f.get("fne0");
        long limit = number(f.get("li0"));
        List<Object> reply = new ArrayList<>();
        reply.add(obj("sd0", now()));
        boolean end = true;
        List<Map<String, Object>> words = maps(set.get("words"));
        for (int i = 0; i < words.size(); i++) {
            String word = (String) words.get(i).get("name");
            if (filter != null && !word.toLowerCase().contains(filter.toLowerCase()))
                continue;
            if (reply.size() - 1 == limit) {
                end = false;
                break;
            }
            reply.add(obj("n", enc(word), "id", i + 1L));
        }
        reply.add(obj("end2", end ? "1" : "0"));
        return reply;
    }

    // R19: unnamed fields in the app's order: key, set id, voter, 1 like / 2 dislike; counters under "0", "1", "2"
    private Object sharedCounter(List<String> values) {
        Map<String, Object> set = values.size() < 4 ? null : sharedSet(number(values.get(1)));
        if (set == null)
            return List.of(obj("", "1"));
        votes.computeIfAbsent(number(set.get("id")), k -> new HashMap<>()).put(values.get(2), number(values.get(3)));
        long[] counts = counts(set);
        return List.of(obj("0", counts[0]), obj("1", counts[1]), obj("2", counts[2]));
    }

    // the sets of data.json, then the tags that users share through the sync (ids past USER_SETS): each the latest
    // copy of a tag record with "osh" 1, owned by the account that sent it, with the words whose tags ("t") name
    // the tag's server id. Its learned language is that of its dictionary ("di"); a tag sent before its dictionary
    // had a server id names none, and stands for the sender's dictionaries. The sender's native language is not sent.
    private List<Map<String, Object>> sharedSets() {
        List<Map<String, Object>> sets = new ArrayList<>(maps(data.get("shared")));
        // the index of the latest copy of each record, by its sender, type and local id
        Map<String, Integer> latest = new LinkedHashMap<>();
        for (int i = 0; i < records.size(); i++)
            latest.put(senders.get(i) + " " + records.get(i).get("k0") + " " + records.get(i).get("lid"), i);
        for (int t : latest.values()) {
            Map<String, Object> tag = records.get(t);
            if (!"ta".equals(tag.get("k0")) || number(tag.get("osh")) != 1 || number(tag.get("rm")) == 1)
                continue;
            Account account = null;
            for (Account a : accounts)
                if (sentBy(a, senders.get(t)))
                    account = a;
            if (account == null)
                continue;
            List<Object> languages = new ArrayList<>();
            List<Map<String, Object>> words = new ArrayList<>();
            for (int r : latest.values()) {
                Map<String, Object> record = records.get(r);
                if (!senders.get(r).equals(senders.get(t)) || number(record.get("rm")) == 1)
                    continue;
                if ("di".equals(record.get("k0")) && (number(tag.get("di")) == 0 || number(tag.get("di")) == number(record.get("id"))))
                    languages.add(record.get("l"));
                if ("w".equals(record.get("k0"))
                        && List.of(String.valueOf(record.get("t")).split("#")).contains(String.valueOf(tag.get("id")))) {
                    Map<String, Object> word = new LinkedHashMap<>();
                    for (String[] name : SYNCED_WORD_FIELDS)
                        if (record.get(name[0]) instanceof String)
                            word.put(name[1], dec((String) record.get(name[0])));
                    words.add(word);
                }
            }
            Map<String, Object> set = obj("id", USER_SETS + number(tag.get("id")), "owner", account.id,
                    "user", account.name, "name", dec(String.valueOf(tag.get("n"))), "ll", languages);
            set.put("words", words);
            sets.add(set);
        }
        return sets;
    }

    // whether a sync envelope's values name the account (its key, Google or Facebook id)
    private static boolean sentBy(Account account, List<Object> sender) {
        return sender.contains(String.valueOf(account.key)) || sender.contains(account.googleId)
                || sender.contains(account.facebookId);
    }

    private Account newAccount(String email, String name) {
        Account account = new Account();
        account.id = accounts.size() + 1;
        account.key = ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
        account.email = email;
        account.name = name != null ? name : email.replaceAll("@.*", "");
        account.modified = now();
        accounts.add(account);
        return account;
    }

    private Object accountReply(Account a, String created) {
        Map<String, Object> user = obj("u_id", a.id, "u_k", a.key, "nm", enc(a.name), "em", enc(a.email),
                "lmp", a.modified, "bs0", 0L);
        if (created != null)
            user.put("u_inu", created);
        return List.of(user, obj("sd0", now()));
    }

    private Account byId(long id) {
        for (Account a : accounts)
            if (a.id == id)
                return a;
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : accounts)
            if (a.email.equalsIgnoreCase(String.valueOf(email)))
                return a;
        return null;
    }

    private Map<String, Object> word(String name) {
        for (Map<String, Object> p : maps(data.get("packages")))
            for (Map<String, Object> word : maps(p.get("words")))
                if (((String) word.get("name")).equalsIgnoreCase(String.valueOf(name).trim()))
                    return word;
        return null;
    }

    private Map<String, Object> sharedSet(long id) {
        for (Map<String, Object> set : sharedSets())
            if (number(set.get("id")) == id)
                return set;
        return null;
    }

    private static boolean language(Map<String, Object> p, String language) {
        return String.valueOf(p.get("lang")).equalsIgnoreCase(language)
                || String.valueOf(p.get("language")).equalsIgnoreCase(language);
    }

    // server time in ms, never the same twice
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String first(String... values) {
        for (String value : values)
            if (value != null)
                return value;
        return null;
    }

    private static long number(Object value) {
        if (value instanceof Number)
            return ((Number) value).longValue();
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object list) {
        return (List<Map<String, Object>>) list;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(String body) {
        return (List<Object>) Json.read(body);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0)
                form.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
        }
        return form;
    }

    private static List<String> values(String text) {
        List<String> values = new ArrayList<>();
        for (String pair : text.split("&"))
            values.add(dec(pair.substring(pair.indexOf('=') + 1)));
        return values;
    }

    private static String dec(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    // a 16x16 PNG in one colour taken from the name, Base64
    private static String png(String name) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.toLowerCase().hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // four silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono), about 0.1 s
    private static String silentMp3() {
        byte[] mp3 = new byte[4 * 417];
        for (int at = 0; at < mp3.length; at += 417) {
            mp3[at] = (byte) 0xFF;
            mp3[at + 1] = (byte) 0xFB;
            mp3[at + 2] = (byte) 0x90;
            mp3[at + 3] = (byte) 0xC4;
        }
        return Base64.getEncoder().encodeToString(mp3);
    }
}
