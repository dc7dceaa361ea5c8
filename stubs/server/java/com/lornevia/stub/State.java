// Stand-in for the app's back end (the real servers cannot be reached here); not app code.
// Its state (accounts, task attempts, friends, challenges, surveys and their answers) and the rules
// of every call of the app's ApiInterface. Each call method returns the reply body (maps and lists
// that BackEnd writes as JSON), or a Failure for a reply with another HTTP status. A refusal is an
// HTTP 200 whose body "code" is not 200. Callers hold the lock on this object. Fields are public so
// that tests can read (and adjust) the state.
package com.lornevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {
    public static final long DAY = 24L * 60 * 60 * 1000;
    public static final int MAX_ONGOING = 5;

    public static class User {
        public int id;
        public String name;
        public String email;
        public String password;
        /** "face:dress:expression:eyes:hair", list positions, -1 for none. */
        public String avatarCode;
        public int xp;
        /** The uploaded avatar image, null until one is uploaded. */
        public byte[] avatarImage;
        public String avatarType;
        /** Raised at each upload so that the avatar URL changes. */
        public int avatarVersion;
        /** Registered path ids, in order. */
        public final List<Integer> paths = new ArrayList<>();
        public final Set<Integer> friends = new LinkedHashSet<>();
    }

    /** One try at a task: "ongoing", then "done" or "failed". */
    public static class Attempt {
        public int userId;
        public int taskId;
        public String status;
        public long started;
        /** 0 while ongoing. */
        public long ended;
        public String comments;
        public String feedback;
    }

    public static class Challenge {
        public int userId;
        public int friendId;
        public long inserted;
        public int userStartXp;
        public int friendStartXp;
    }

    public static class Survey {
        public int id;
        /** The createSurvey body as sent (age range, location, level, organization, country, plant, locale). */
        public JsonObject request;
        /** The saved "respuestas", null until saved. */
        public JsonArray answers;
    }

    /** A reply with an HTTP status other than 200. */
    public static class Failure {
        public final int status;
        public final Object body;

        Failure(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public final Content content;
    /** "http://127.0.0.1:PORT/": image and avatar URLs point here. */
    public final String base;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final List<Attempt> attempts = new ArrayList<>();
    public final List<Challenge> challenges = new ArrayList<>();
    public final Map<Integer, Survey> surveys = new LinkedHashMap<>();
    public int nextUserId;
    public int nextSurveyId;

    public State(Content content, String base) {
        this.content = content;
        this.base = base;
        reset();
    }

    /** Back to the seed data; times in the seed are counted back from now. */
    public void reset() {
        long now = System.currentTimeMillis();
        users.clear();
        attempts.clear();
        challenges.clear();
        surveys.clear();
        nextUserId = 1;
        nextSurveyId = 1;
        for (Content.SeedUser s : content.seed.users) {
            User user = new User();
            user.id = s.id;
            user.name = s.name;
            user.email = s.email;
            user.password = s.password;
            user.avatarCode = s.avatarCode;
            user.paths.addAll(s.paths);
            user.friends.addAll(s.friends);
            users.put(user.id, user);
            nextUserId = Math.max(nextUserId, user.id + 1);
        }
        for (Content.SeedTask s : content.seed.tasks) {
            Attempt attempt = new Attempt();
            attempt.userId = s.user;
            attempt.taskId = s.task;
            attempt.status = s.status;
            attempt.started = now - s.startedDaysAgo * DAY;
            attempt.ended = s.status.equals("ongoing") ? 0 : now - s.endedDaysAgo * DAY;
            attempt.comments = s.comments;
            attempt.feedback = s.feedback;
            attempts.add(attempt);
            if (s.status.equals("done")) {
                users.get(s.user).xp += content.task(s.task).xp;
            }
        }
        for (Content.SeedChallenge s : content.seed.challenges) {
            Challenge challenge = new Challenge();
            challenge.userId = s.user;
            challenge.friendId = s.friend;
            challenge.inserted = now - s.insertedDaysAgo * DAY;
            challenge.userStartXp = s.userStartXp;
            challenge.friendStartXp = s.friendStartXp;
            challenges.add(challenge);
        }
    }

    // ---- app API ----

    public Object labels(String lang) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : content.labels.entrySet()) {
            list.add(obj("description", e.getKey(), "label", Content.text(e.getValue(), lang)));
        }
        return list;
    }

    public Object login(JsonObject body) {
        String name = trim(str(body, "name"));
        String password = str(body, "password");
        for (User user : users.values()) {
            if (user.name.equalsIgnoreCase(name) && user.password.equals(password)) {
                return obj("code", 200, "data", obj("userId", user.id, "avatar", avatarUrl(user)));
            }
        }
        return obj("code", 401, "message", "Wrong user name or password");
    }

    public Object signUp(JsonObject body) {
        String name = trim(str(body, "name"));
        String email = trim(str(body, "email"));
        String password = str(body, "password");
        if (name.isEmpty() || email.isEmpty() || password == null || password.isEmpty()) {
            return obj("code", 400, "message", "Name, email and password are required");
        }
        for (User other : users.values()) {
            if (other.name.equalsIgnoreCase(name)) {
                return obj("code", 409, "message", "Name already taken");
            }
            if (other.email.equalsIgnoreCase(email)) {
                return obj("code", 409, "message", "Email already registered");
            }
        }
        User user = new User();
        user.id = nextUserId++;
        user.name = name;
        user.email = email;
        user.password = password;
        user.avatarCode = "-1:-1:-1:-1:-1";
        users.put(user.id, user);
        return obj("code", 200, "data", obj("userId", user.id, "avatar", avatarUrl(user)));
    }

    public Object recovery(String email) {
        User user = userByEmail(trim(email));
        if (user == null) {
            return new Failure(404, obj("code", 404, "message", "Unknown email"));
        }
        return obj("code", 200, "message", "Recovery instructions sent to " + user.email);
    }

    /** Stores the selection code and, when the avatar part is an image, the image. */
    public Object uploadAvatar(String userId, String selectionCode, String imageType, byte[] image) {
        User user = users.get(toInt(userId));
        if (user == null) {
            return obj("code", 404, "message", "Unknown user");
        }
        if (selectionCode != null && !selectionCode.isEmpty()) {
            user.avatarCode = selectionCode;
        }
        if (image != null && image.length > 0 && imageType != null && imageType.startsWith("image/")) {
            user.avatarImage = image;
            user.avatarType = imageType;
            user.avatarVersion++;
        }
        return obj("code", 200);
    }

    public Object welcome(String lang) {
        Content.Welcome welcome = content.welcome.get(lang);
        if (welcome == null) {
            welcome = content.welcome.get(Content.DEFAULT_LANG);
        }
        return obj("welcome", welcome.welcome, "instructions", welcome.instructions);
    }

    public Object profile(String userId, String lang) {
        User user = users.get(toInt(userId));
        if (user == null) {
            return obj("code", 404, "message", "Unknown user");
        }
        List<Object> trophies = new ArrayList<>();
        for (Content.Path path : content.paths) {
            if (pathDone(user.id, path)) {
                trophies.add(obj("name", Content.text(path.trophy, lang),
                        "trophy", base + "images/trophy-" + path.id + ".png"));
            }
        }
        List<Attempt> done = attempts(user.id, "done");
        done.sort(Comparator.comparingLong(a -> a.ended));
        List<Object> tasks = new ArrayList<>();
        for (Attempt attempt : done) {
            Content.Task task = content.task(attempt.taskId);
            tasks.add(obj("task", Content.text(task.name, lang), "xp", task.xp));
        }
        return obj("code", 200, "data", obj("name", user.name, "email", user.email,
                "password", user.password, "avatar", avatarUrl(user), "avatar_code", user.avatarCode,
                "xp", user.xp, "trophies", trophies, "tasks", tasks));
    }

    public Object ongoingTasks(String userId, String lang) {
        User user = users.get(toInt(userId));
        if (user == null) {
            return obj("code", 404, "message", "Unknown user");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Object> data = new ArrayList<>();
        for (Attempt attempt : attempts(user.id, "ongoing")) {
            Content.Task task = content.task(attempt.taskId);
            data.add(obj("id", task.id, "task", Content.text(task.name, lang),
                    "todo_icon", base + "images/todo-" + task.id + ".png",
                    "created", format.format(new Date(attempt.started))));
        }
        return obj("code", 200, "data", data);
    }

    public Object rank() {
        List<User> ranked = new ArrayList<>(users.values());
        ranked.sort(Comparator.comparingInt((User u) -> -u.xp).thenComparingInt(u -> u.id));
        List<Object> list = new ArrayList<>();
        for (User user : ranked) {
            list.add(obj("name", user.name, "xp", user.xp, "avatar", avatarUrl(user)));
        }
        return list;
    }

    public Object updateProfile(Map<String, String> form) {
        User user = users.get(toInt(form.get("userId")));
        if (user == null) {
            return obj("code", 404, "message", "Unknown user");
        }
        String email = trim(form.get("email"));
        String password = form.get("password");
        if (email.isEmpty() || password == null || password.isEmpty()) {
            return obj("code", 400, "message", "Email and password are required");
        }
        User other = userByEmail(email);
        if (other != null && other != user) {
            return obj("code", 409, "message", "Email already registered");
        }
        user.email = email;
        user.password = password;
        return obj("code", 200, "message", "Profile updated");
    }

    public Object updatePassword(Map<String, String> form) {
        User user = users.get(toInt(form.get("userId")));
        if (user == null) {
            return obj("code", 404, "message", "Unknown user");
        }
        if (!user.password.equals(form.get("oldPassword"))) {
            return obj("code", 401, "message", "Old password is incorrect");
        }
        user.password = form.get("newPassword");
        return obj("code", 200, "message", "Password updated");
    }

    public Object friends(String userId) {
        User user = users.get(toInt(userId));
        if (user == null) {
            return obj("code", 404, "message", "Unknown user");
        }
        List<Object> data = new ArrayList<>();
        for (int friendId : user.friends) {
            User friend = users.get(friendId);
            Map<String, Object> row = obj("friend_id", friend.id, "friend_name", friend.name,
                    "friend_avatar", avatarUrl(friend),
                    "user_current_xp", user.xp, "friend_current_xp", friend.xp);
            Challenge challenge = challenge(user.id, friend.id);
            if (challenge != null) {
                boolean mine = challenge.userId == user.id;
                row.put("inserted", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(challenge.inserted)));
                row.put("user_start_xp", mine ? challenge.userStartXp : challenge.friendStartXp);
                row.put("friend_start_xp", mine ? challenge.friendStartXp : challenge.userStartXp);
            }
            data.add(row);
        }
        return obj("code", 200, "data", data);
    }

    /** Users whose name holds the text (any case), other than the user and the user's friends. */
    public Object search(JsonObject body) {
        User user = users.get(toInt(str(body, "userId")));
        if (user == null) {
            return obj("code", 404, "message", "Unknown user");
        }
        String text = trim(str(body, "name")).toLowerCase();
        List<Object> data = new ArrayList<>();
        for (User other : users.values()) {
            if (other != user && !user.friends.contains(other.id) && other.name.toLowerCase().contains(text)) {
                data.add(obj("friend_id", other.id, "friend_name", other.name, "friend_avatar", avatarUrl(other),
                        "user_current_xp", user.xp, "friend_current_xp", other.xp));
            }
        }
        return obj("code", 200, "data", data);
    }

    public Object addFriend(Map<String, String> form) {
        User user = users.get(toInt(form.get("userId")));
        User friend = users.get(toInt(form.get("friendId")));
        if (user == null || friend == null) {
            return obj("code", 404, "message", "Unknown user");
        }
        if (user == friend) {
            return obj("code", 400, "message", "Cannot befriend oneself");
        }
        if (user.friends.contains(friend.id)) {
            return obj("code", 409, "message", "Already friends");
        }
        user.friends.add(friend.id);
        friend.friends.add(user.id);
        return obj("code", 200);
    }

    public Object challengePost(Map<String, String> form) {
        User user = users.get(toInt(form.get("userId")));
        User friend = users.get(toInt(form.get("friendId")));
        if (user == null || friend == null) {
            return obj("code", 404, "message", "Unknown user");
        }
        if (user == friend) {
            return obj("code", 400, "message", "Cannot challenge oneself");
        }
        if (challenge(user.id, friend.id) != null) {
            return obj("code", 409, "message", "A challenge already runs");
        }
        Challenge challenge = new Challenge();
        challenge.userId = user.id;
        challenge.friendId = friend.id;
        challenge.inserted = System.currentTimeMillis();
        challenge.userStartXp = user.xp;
        challenge.friendStartXp = friend.xp;
        challenges.add(challenge);
        return obj("code", 200);
    }

    /** Renews the running challenge: both start again from their XP now. */
    public Object challengePut(Map<String, String> form) {
        User user = users.get(toInt(form.get("userId")));
        User friend = users.get(toInt(form.get("friendId")));
        Challenge challenge = user == null || friend == null ? null : challenge(user.id, friend.id);
        if (challenge == null) {
            return obj("code", 404, "message", "No such challenge");
        }
        challenge.inserted = System.currentTimeMillis();
        challenge.userStartXp = users.get(challenge.userId).xp;
        challenge.friendStartXp = users.get(challenge.friendId).xp;
        return obj("code", 200);
    }

    public Object news(String lang) {
        List<Object> list = new ArrayList<>();
        for (Content.News news : content.news) {
            list.add(obj("title", Content.text(news.title, lang), "description", Content.text(news.description, lang),
                    "image", base + "images/" + news.image + ".png"));
        }
        return list;
    }

    public Object paths(String lang) {
        List<Object> data = new ArrayList<>();
        for (Content.Path path : content.paths) {
            data.add(obj("id", path.id, "path", Content.text(path.name, lang),
                    "icon", base + "images/path-" + path.id + ".png"));
        }
        return obj("code", 200, "data", data);
    }

    public Object tasks(String pathId, String lang) {
        Content.Path path = content.path(toInt(pathId));
        if (path == null) {
            return obj("code", 404, "message", "Unknown path");
        }
        List<Object> data = new ArrayList<>();
        for (Content.Task task : path.tasks) {
            data.add(obj("id", task.id, "task", Content.text(task.name, lang),
                    "description", Content.text(task.description, lang), "xp", task.xp,
                    "todo_icon", base + "images/todo-" + task.id + ".png",
                    "done_icon", base + "images/done-" + task.id + ".png",
                    "feedback", Content.text(task.feedback, lang)));
        }
        return obj("code", 200, "data", data);
    }

    public Object activePaths(String userId) {
        User user = users.get(toInt(userId));
        if (user == null) {
            return obj("code", 404, "message", "Unknown user");
        }
        List<Object> data = new ArrayList<>();
        for (int pathId : user.paths) {
            data.add(obj("pathId", pathId));
        }
        return obj("code", 200, "data", data);
    }

    /** The user's done (status 2) and ongoing (status 1) tasks of the path, oldest start first. */
    public Object activeTasks(String userId, String pathId) {
        User user = users.get(toInt(userId));
        Content.Path path = content.path(toInt(pathId));
        if (user == null || path == null) {
            return obj("code", 404, "message", "Unknown user or path");
        }
        List<Attempt> list = new ArrayList<>();
        for (Attempt attempt : attempts) {
            if (attempt.userId == user.id && !attempt.status.equals("failed") && path.tasks.contains(content.task(attempt.taskId))) {
                list.add(attempt);
            }
        }
        list.sort(Comparator.comparingLong(a -> a.started));
        List<Object> data = new ArrayList<>();
        for (Attempt attempt : list) {
            data.add(obj("id", attempt.taskId, "status", attempt.status.equals("done") ? 2 : 1));
        }
        return obj("code", 200, "data", data);
    }

    public Object registerPath(JsonObject body) {
        User user = users.get(toInt(str(body, "userId")));
        Content.Path path = content.path(toInt(str(body, "pathId")));
        if (user == null || path == null) {
            return obj("code", 404, "message", "Unknown user or path");
        }
        if (!user.paths.contains(path.id)) {
            user.paths.add(path.id);
        }
        return obj("code", 200);
    }

    public Object startTask(JsonObject body) {
        User user = users.get(toInt(str(body, "userId")));
        Content.Task task = content.task(toInt(str(body, "taskId")));
        if (user == null || task == null) {
            return obj("code", 404, "message", "Unknown user or task");
        }
        List<Attempt> ongoing = attempts(user.id, "ongoing");
        for (Attempt attempt : attempts) {
            if (attempt.userId == user.id && attempt.taskId == task.id && !attempt.status.equals("failed")) {
                return obj("code", 409, "message", "Task already " + attempt.status);
            }
        }
        if (ongoing.size() >= MAX_ONGOING) {
            return obj("code", 409, "message", "Only " + MAX_ONGOING + " tasks at a time");
        }
        Attempt attempt = new Attempt();
        attempt.userId = user.id;
        attempt.taskId = task.id;
        attempt.status = "ongoing";
        attempt.started = System.currentTimeMillis();
        attempt.comments = str(body, "comments");
        attempts.add(attempt);
        return obj("code", 200);
    }

    /** Ends the user's ongoing attempt at the task: done (adding the task's XP) or failed. */
    public Object endTask(JsonObject body, boolean done) {
        User user = users.get(toInt(str(body, "userId")));
        Content.Task task = content.task(toInt(str(body, "taskId")));
        if (user == null || task == null) {
            return obj("code", 404, "message", "Unknown user or task");
        }
        for (Attempt attempt : attempts) {
            if (attempt.userId == user.id && attempt.taskId == task.id && attempt.status.equals("ongoing")) {
                attempt.status = done ? "done" : "failed";
                attempt.ended = System.currentTimeMillis();
                attempt.feedback = str(body, "feedback");
                if (done) {
                    user.xp += task.xp;
                }
                return obj("code", 200);
            }
        }
        return obj("code", 409, "message", "Task is not ongoing");
    }

    // ---- survey API ----

    public Object organizations() {
        List<Object> list = new ArrayList<>();
        for (Content.Place org : content.survey.organizations) {
            list.add(obj("id", org.id, "organizacion", org.name));
        }
        return list;
    }

    public Object countries(String organizationId) {
        List<Object> list = new ArrayList<>();
        for (Content.Place org : content.survey.organizations) {
            if (org.id == toInt(organizationId)) {
                for (Content.Place country : org.countries) {
                    list.add(obj("id", country.id, "pais", country.name));
                }
            }
        }
        return list;
    }

    public Object plants(String countryId) {
        List<Object> list = new ArrayList<>();
        for (Content.Place org : content.survey.organizations) {
            for (Content.Place country : org.countries) {
                if (country.id == toInt(countryId)) {
                    for (Content.Place plant : country.plants) {
                        list.add(obj("id", plant.id, "planta", plant.name));
                    }
                }
            }
        }
        return list;
    }

    /** A new survey; its sections are named in the request's locale. */
    public Object createSurvey(JsonObject body) {
        Survey survey = new Survey();
        survey.id = nextSurveyId++;
        survey.request = body;
        surveys.put(survey.id, survey);
        String lang = str(body, "locale");
        List<Object> sections = new ArrayList<>();
        for (Content.Section section : content.survey.sections) {
            sections.add(obj("seccionId", section.id, "seccion", Content.text(section.name, lang)));
        }
        return obj("encuestaId", String.valueOf(survey.id), "secciones", sections);
    }

    public Object questions(String sectionId, String lang) {
        Content.Section section = content.section(toInt(sectionId));
        if (section == null) {
            return new Failure(404, obj("code", 404, "message", "Unknown section"));
        }
        List<Object> questions = new ArrayList<>();
        for (Content.Question question : section.questions) {
            List<Object> answers = null;
            if (question.answers != null) {
                answers = new ArrayList<>();
                for (Content.Answer answer : question.answers) {
                    answers.add(obj("respuestaId", answer.id, "respuesta", Content.text(answer.text, lang)));
                }
            }
            Map<String, Object> row = obj("preguntaId", question.id, "pregunta", Content.text(question.text, lang),
                    "tipoRespuestaId", question.type);
            row.put("respuestas", answers);
            questions.add(row);
        }
        return obj("preguntas", questions);
    }

    public Object saveSurvey(JsonObject body) {
        Survey survey = surveys.get(toInt(str(body, "encuestaId")));
        if (survey == null) {
            return new Failure(404, obj("code", 404, "message", "Unknown survey"));
        }
        JsonElement answers = body.get("respuestas");
        if (answers == null || !answers.isJsonArray()) {
            return new Failure(400, obj("code", 400, "message", "respuestas must be an array"));
        }
        survey.answers = answers.getAsJsonArray();
        return obj("code", 200);
    }

    /**
     * Per section with scored answers: the points of the chosen answers against the most they can
     * give; under 40% red, under 60% yellow, under 85% light_green, else green.
     */
    public Object result(String surveyId, String lang) {
        Survey survey = surveys.get(toInt(surveyId));
        if (survey == null || survey.answers == null) {
            return new Failure(404, obj("code", 404, "message", "Unknown or unanswered survey"));
        }
        List<Object> results = new ArrayList<>();
        for (Content.Section section : content.survey.sections) {
            int points = 0;
            int max = 0;
            for (Content.Question question : section.questions) {
                JsonObject answer = answerTo(survey.answers, question.id);
                if (answer == null || question.answers == null) {
                    continue;
                }
                if (question.type.equals("2")) {
                    int sum = 0;
                    int all = 0;
                    for (Content.Answer choice : question.answers) {
                        all += Math.max(choice.points, 0);
                    }
                    JsonElement picked = answer.get("respuesta");
                    if (picked != null && picked.isJsonArray()) {
                        for (JsonElement position : picked.getAsJsonArray()) {
                            Content.Answer choice = at(question.answers, toInt(position.getAsString()));
                            sum += choice != null ? choice.points : 0;
                        }
                    }
                    int most = question.max > 0 ? question.max : all;
                    points += Math.min(sum, most);
                    max += most;
                } else if (!question.type.equals("4")) {
                    int chosen = toInt(str(answer, "respuestaId"));
                    Content.Answer choice = null;
                    if (question.type.equals("3")) {
                        choice = at(question.answers, chosen);
                    } else {
                        for (Content.Answer a : question.answers) {
                            if (a.id == chosen) {
                                choice = a;
                            }
                        }
                    }
                    if (choice != null) {
                        int most = 0;
                        for (Content.Answer a : question.answers) {
                            most = Math.max(most, a.points);
                        }
                        points += choice.points;
                        max += most;
                    }
                }
            }
            if (max == 0) {
                continue;
            }
            double ratio = (double) points / max;
            String color = ratio < 0.4 ? "red" : ratio < 0.6 ? "yellow" : ratio < 0.85 ? "light_green" : "green";
            String comment = Content.text(content.survey.comments.get(color), lang) + " "
                    + String.format(Content.text(content.survey.score, lang), points, max);
            results.add(obj("seccion", Content.text(section.name, lang), "color", color, "comment", comment,
                    "imagen", base + "images/section-" + section.id + ".png"));
        }
        return obj("results", results);
    }

    // ---- helpers ----

    public String avatarUrl(User user) {
        if (user.avatarImage == null) {
            return base + "images/avatar-default.png";
        }
        return base + "avatars/" + user.id + "/" + user.avatarVersion;
    }

    /** The user's attempts with that status, in the order they were made. */
    public List<Attempt> attempts(int userId, String status) {
        List<Attempt> list = new ArrayList<>();
        for (Attempt attempt : attempts) {
            if (attempt.userId == userId && attempt.status.equals(status)) {
                list.add(attempt);
            }
        }
        return list;
    }

    /** The running challenge between the two, whoever started it; null if none. */
    public Challenge challenge(int userId, int friendId) {
        for (Challenge challenge : challenges) {
            if ((challenge.userId == userId && challenge.friendId == friendId)
                    || (challenge.userId == friendId && challenge.friendId == userId)) {
                return challenge;
            }
        }
        return null;
    }

    private boolean pathDone(int userId, Content.Path path) {
        for (Content.Task task : path.tasks) {
            boolean done = false;
            for (Attempt attempt : attempts(userId, "done")) {
                done |= attempt.taskId == task.id;
            }
            if (!done) {
                return false;
            }
        }
        return true;
    }

    private User userByEmail(String email) {
        for (User user : users.values()) {
            if (!email.isEmpty() && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject answerTo(JsonArray answers, String questionId) {
        JsonObject found = null;
        for (JsonElement answer : answers) {
            if (answer.isJsonObject() && questionId.equals(str(answer.getAsJsonObject(), "preguntaId"))) {
                found = answer.getAsJsonObject();
            }
        }
        return found;
    }

    private static <T> T at(List<T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** The member as text, or null when absent or not a plain value. */
    static String str(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** The decimal number in s, or -1 when s is not one. */
    static int toInt(String s) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
