// Stand-in for the app's back end (the real servers cannot be reached here); not app code.
// The fixed content it serves, read from the JSON files of stubs/server/data (on the class path
// under /backend/): labels, paths with their tasks, news, welcome texts, the survey and the seed
// accounts. Texts are maps from a language code to the text; en-US is used for any other code.
package com.lornevia.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class Content {
    public static final String DEFAULT_LANG = "en-US";

    public static class Path {
        public int id;
        public Map<String, String> name;
        public Map<String, String> trophy;
        public List<Task> tasks;
    }

    public static class Task {
        public int id;
        public int xp;
        public Map<String, String> name;
        public Map<String, String> description;
        public Map<String, String> feedback;
    }

    public static class News {
        public String image;
        public Map<String, String> title;
        public Map<String, String> description;
    }

    public static class Welcome {
        public String welcome;
        public String instructions;
    }

    /** An organization (with countries), a country (with plants) or a plant. */
    public static class Place {
        public int id;
        public String name;
        public List<Place> countries;
        public List<Place> plants;
    }

    public static class Section {
        public int id;
        public Map<String, String> name;
        public List<Question> questions;
    }

    public static class Question {
        public String id;
        /** "1" single choice by answer id, "3" single choice by position, "2" multiple choice, "4" free text. */
        public String type;
        /** For multiple choice: the most points the question can give (0 = the sum of its answers). */
        public int max;
        public Map<String, String> text;
        public List<Answer> answers;
    }

    public static class Answer {
        public int id;
        public int points;
        public Map<String, String> text;
    }

    public static class Survey {
        public List<Place> organizations;
        public List<Section> sections;
        /** Per result colour, the advice text. */
        public Map<String, Map<String, String>> comments;
        /** Format with the points and the maximum, e.g. "Score: %d of %d." */
        public Map<String, String> score;
    }

    public static class Seed {
        public List<SeedUser> users;
        public List<SeedTask> tasks;
        public List<SeedChallenge> challenges;
    }

    public static class SeedUser {
        public int id;
        public String name;
        public String email;
        public String password;
        public String avatarCode;
        public List<Integer> paths;
        public List<Integer> friends;
    }

    public static class SeedTask {
        public int user;
        public int task;
        /** "ongoing", "done" or "failed". */
        public String status;
        public int startedDaysAgo;
        public int endedDaysAgo;
        public String comments;
        public String feedback;
    }

    public static class SeedChallenge {
        public int user;
        public int friend;
        public int insertedDaysAgo;
        public int userStartXp;
        public int friendStartXp;
    }

    public final Map<String, Map<String, String>> labels;
    public final List<Path> paths;
    public final List<News> news;
    public final Map<String, Welcome> welcome;
    public final Survey survey;
    public final Seed seed;

    public Content() {
        labels = read("labels.json", new TypeToken<Map<String, Map<String, String>>>() { }.getType());
        paths = read("paths.json", new TypeToken<List<Path>>() { }.getType());
        news = read("news.json", new TypeToken<List<News>>() { }.getType());
        welcome = read("welcome.json", new TypeToken<Map<String, Welcome>>() { }.getType());
        survey = read("survey.json", Survey.class);
        seed = read("seed.json", Seed.class);
    }

    private static <T> T read(String file, Type type) {
        String name = "/backend/" + file;
        try (InputStream in = Content.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException(name + " is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, type);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text in lang, or in en-US when lang has none. */
    public static String text(Map<String, String> texts, String lang) {
        String text = texts.get(lang);
        return text != null ? text : texts.get(DEFAULT_LANG);
    }

    public Path path(int id) {
        for (Path path : paths) {
            if (path.id == id) {
                return path;
            }
        }
        return null;
    }

    public Task task(int id) {
        for (Path path : paths) {
            for (Task task : path.tasks) {
                if (task.id == id) {
                    return task;
                }
            }
        }
        return null;
    }

    public Section section(int id) {
        for (Section section : survey.sections) {
            if (section.id == id) {
                return section;
            }
        }
        return null;
    }
}
