/*
 * Binds each survey question to a list row that shows either up to fifteen answer options as radio
 * buttons or a free-text field, and writes the user's choices into static collections on
 * StartSurveyActivity. getView reuses rows through a ViewHolder kept as the row's tag, fills in
 * the question text and option labels, then sets each button's checked state from stored
 * selections: for answer type "2" a string of "xNx" tokens in multipleSelection, otherwise one
 * index in selection1, both chosen by selectedSurvey and row position. Click listeners update that
 * state and call notifyDataSetChanged so rows are redrawn from it, while a per-bind TextWatcher
 * copies typed text into answers by position. The click and text handlers use those entries
 * without a guard, so each position needs one before the user interacts.
 */
package com.lornevia.main.survey;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornevia.R;
import com.lornevia.utils.retrofit.responseModels.SurveyQuestions;

import java.util.List;

/**
 * Adapter over question entities whose rows are built entirely in getView; getView inflates
 * list_item_question itself instead of relying on the zero resource id handed to super, and the
 * base class supplies item storage, count and getItem.
 */
public class QuestionsListAdapter extends ArrayAdapter<SurveyQuestions.PreguntasEntity> {

    /**
     * Created once from the constructor's context and reused for every row inflation in getView.
     */
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Wraps the given array; ArrayAdapter backs an array with a fixed-size list, so entries can't
     * be added to or removed from this adapter afterwards.
     */
    public QuestionsListAdapter(Context context, SurveyQuestions.PreguntasEntity[] users) {
        super(context, 0, users);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Uses the given list as the adapter's data; both constructors set up the same context and
     * inflater, so rows render the same whichever one is used.
     */
    public QuestionsListAdapter(Context context, List<SurveyQuestions.PreguntasEntity> users) {
        super(context, 0, users);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Binds one question row in four steps: reuse or inflate the row, show option labels or the
     * text field, set checked states from the stored selections, then attach click listeners and a
     * text watcher for this position. Most steps set each view on both branches of their test,
     * because a recycled row still carries the visibility, text, checks and listeners of whatever
     * question it showed last.
     */
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        final ViewHolder vh;

        View view;
        // A null convertView means no row is available for reuse, so a new one is inflated with
        // attachToRoot false, leaving the parent to add it, and its children are looked up once
        // into a holder; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.list_item_question, parent, false);
            // The cast requires the root of list_item_question to be a LinearLayout; create finds
            // every child view by id beneath it.
            vh = ViewHolder.create((LinearLayout) view);
            // Storing the holder on the row is what lets the else branch recover it; the text
            // field gets a separate tag of its own further down.
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }

        // Position indexes both the adapter's items and the static selection and answer lists
        // below, so those lists have to line up with the question order.
        final SurveyQuestions.PreguntasEntity item = getItem(position);
        // The question text is set on every bind, overwriting the text a recycled row showed
        // before.
        vh.tvQuestion.setText(item.getPregunta());

        // A null answer list marks a free-text question: all fifteen options are hidden and only
        // the text field is shown.
        if (item.getRespuestas() == null) {

            vh.rb1.setVisibility(View.GONE);
            vh.rb2.setVisibility(View.GONE);
            vh.rb3.setVisibility(View.GONE);
            vh.rb4.setVisibility(View.GONE);
            vh.rb5.setVisibility(View.GONE);
            vh.rb6.setVisibility(View.GONE);
            vh.rb7.setVisibility(View.GONE);
            vh.rb8.setVisibility(View.GONE);
            vh.rb9.setVisibility(View.GONE);
            vh.rb10.setVisibility(View.GONE);
            vh.rb11.setVisibility(View.GONE);
            vh.rb12.setVisibility(View.GONE);
            vh.rb13.setVisibility(View.GONE);
            vh.rb14.setVisibility(View.GONE);
            vh.rb15.setVisibility(View.GONE);
            // The text field is then the only input for this question; its content is loaded from
            // answers near the end of getView.
            vh.edAnswer.setVisibility(View.VISIBLE);
        } else {
            // All options are first shown and the text field hidden; the size checks below then
            // hide each slot past the end of the list, so after this block exactly the first
            // min(size, 15) options are visible.
            vh.rb1.setVisibility(View.VISIBLE);
            vh.rb2.setVisibility(View.VISIBLE);
            vh.rb3.setVisibility(View.VISIBLE);
            vh.rb4.setVisibility(View.VISIBLE);
            vh.rb5.setVisibility(View.VISIBLE);
            vh.rb6.setVisibility(View.VISIBLE);
            vh.rb7.setVisibility(View.VISIBLE);
            vh.rb8.setVisibility(View.VISIBLE);
            vh.rb9.setVisibility(View.VISIBLE);
            vh.rb10.setVisibility(View.VISIBLE);
            vh.rb11.setVisibility(View.VISIBLE);
            vh.rb12.setVisibility(View.VISIBLE);
            vh.rb13.setVisibility(View.VISIBLE);
            vh.rb14.setVisibility(View.VISIBLE);
            vh.rb15.setVisibility(View.VISIBLE);
            vh.edAnswer.setVisibility(View.GONE);

            // An empty answer list hides the first option too and brings back the text field, so a
            // question with no options behaves like a free-text one.
            if (item.getRespuestas().size() > 0) {
                vh.rb1.setVisibility(View.VISIBLE);
                vh.rb1.setText(item.getRespuestas().get(0).getRespuesta());
            } else {
                vh.rb1.setVisibility(View.GONE);
                vh.edAnswer.setVisibility(View.VISIBLE);
            }

            // Slot k shows answer k-1 when the list has more than k-1 entries; with 3 answers, rb1
            // to rb3 get labels from indexes 0 to 2 and rb4 onward are hidden by their else
            // branches.
            if (item.getRespuestas().size() > 1) {
                vh.rb2.setVisibility(View.VISIBLE);
                vh.rb2.setText(item.getRespuestas().get(1).getRespuesta());
            } else {
                vh.rb2.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 2) {
                vh.rb3.setVisibility(View.VISIBLE);
                vh.rb3.setText(item.getRespuestas().get(2).getRespuesta());
            } else {
                vh.rb3.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 3) {
                vh.rb4.setVisibility(View.VISIBLE);
                vh.rb4.setText(item.getRespuestas().get(3).getRespuesta());
            } else {
                vh.rb4.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 4) {
                vh.rb5.setVisibility(View.VISIBLE);
                vh.rb5.setText(item.getRespuestas().get(4).getRespuesta());
            } else {
                vh.rb5.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 5) {
                vh.rb6.setVisibility(View.VISIBLE);
                vh.rb6.setText(item.getRespuestas().get(5).getRespuesta());
            } else {
                vh.rb6.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 6) {
                vh.rb7.setVisibility(View.VISIBLE);
                vh.rb7.setText(item.getRespuestas().get(6).getRespuesta());
            } else {
                vh.rb7.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 7) {
                vh.rb8.setVisibility(View.VISIBLE);
                vh.rb8.setText(item.getRespuestas().get(7).getRespuesta());
            } else {
                vh.rb8.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 8) {
                vh.rb9.setVisibility(View.VISIBLE);
                vh.rb9.setText(item.getRespuestas().get(8).getRespuesta());
            } else {
                vh.rb9.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 9) {
                vh.rb10.setVisibility(View.VISIBLE);
                vh.rb10.setText(item.getRespuestas().get(9).getRespuesta());
            } else {
                vh.rb10.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 10) {
                vh.rb11.setVisibility(View.VISIBLE);
                vh.rb11.setText(item.getRespuestas().get(10).getRespuesta());
            } else {
                vh.rb11.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 11) {
                vh.rb12.setVisibility(View.VISIBLE);
                vh.rb12.setText(item.getRespuestas().get(11).getRespuesta());
            } else {
                vh.rb12.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 12) {
                vh.rb13.setVisibility(View.VISIBLE);
                vh.rb13.setText(item.getRespuestas().get(12).getRespuesta());
            } else {
                vh.rb13.setVisibility(View.GONE);
            }

            if (item.getRespuestas().size() > 13) {
                vh.rb14.setVisibility(View.VISIBLE);
                vh.rb14.setText(item.getRespuestas().get(13).getRespuesta());
            } else {
                vh.rb14.setVisibility(View.GONE);
            }

            // Fifteen is the ceiling: answers at index 15 and above are never given a button, so
            // their text never appears.
            if (item.getRespuestas().size() > 14) {
                vh.rb15.setVisibility(View.VISIBLE);
                vh.rb15.setText(item.getRespuestas().get(14).getRespuesta());
            } else {
                vh.rb15.setVisibility(View.GONE);
            }
        }


        // Answer type id "2", compared ignoring case, selects multiple-choice bookkeeping in
        // multipleSelection; any other id uses the single index in selection1. The id is read
        // outside any try block, so it must not be null.
        if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {

            // Each lookup sits in its own try so that a missing survey entry, a short list or a
            // null string only skips this one button; the exception is printed and the button
            // keeps whatever checked state the recycled row already had.
            try {
                // The stored string for a question is a run of tokens "xNx", one per chosen
                // option, with N the zero-based option index; with "x0xx2x" stored, rb1 and rb3
                // are checked and the other thirteen cleared.
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x0x")) {
                    vh.rb1.setChecked(true);
                } else {
                    vh.rb1.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x1x")) {
                    vh.rb2.setChecked(true);
                } else {
                    vh.rb2.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x2x")) {
                    vh.rb3.setChecked(true);
                } else {
                    vh.rb3.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x3x")) {
                    vh.rb4.setChecked(true);
                } else {
                    vh.rb4.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x4x")) {
                    vh.rb5.setChecked(true);
                } else {
                    vh.rb5.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x5x")) {
                    vh.rb6.setChecked(true);
                } else {
                    vh.rb6.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x6x")) {
                    vh.rb7.setChecked(true);
                } else {
                    vh.rb7.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x7x")) {
                    vh.rb8.setChecked(true);
                } else {
                    vh.rb8.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x8x")) {
                    vh.rb9.setChecked(true);
                } else {
                    vh.rb9.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x9x")) {
                    vh.rb10.setChecked(true);
                } else {
                    vh.rb10.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The x on both sides keeps two-digit indexes apart from one-digit ones: "x10x"
            // contains neither "x1x" nor "x0x", so choosing the eleventh option does not also
            // check the first or second.
            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x10x")) {
                    vh.rb11.setChecked(true);
                } else {
                    vh.rb11.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x11x")) {
                    vh.rb12.setChecked(true);
                } else {
                    vh.rb12.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x12x")) {
                    vh.rb13.setChecked(true);
                } else {
                    vh.rb13.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x13x")) {
                    vh.rb14.setChecked(true);
                } else {
                    vh.rb14.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Last of the fifteen checks, pairing rb15 with token "x14x"; no token past "x14x" is
            // read.
            try {
                if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                        .get(position).contains("x14x")) {
                    vh.rb15.setChecked(true);
                } else {
                    vh.rb15.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {


            // In single-choice mode the stored value is one option index and each button is
            // checked only when it equals that button's index: a stored 3 checks rb4 and clears
            // the other fourteen, and a value outside 0 to 14 clears all fifteen.
            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 0) {
                    vh.rb1.setChecked(true);
                } else {
                    vh.rb1.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 1) {
                    vh.rb2.setChecked(true);
                } else {
                    vh.rb2.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 2) {
                    vh.rb3.setChecked(true);
                } else {
                    vh.rb3.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 3) {
                    vh.rb4.setChecked(true);
                } else {
                    vh.rb4.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 4) {
                    vh.rb5.setChecked(true);
                } else {
                    vh.rb5.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 5) {
                    vh.rb6.setChecked(true);
                } else {
                    vh.rb6.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 6) {
                    vh.rb7.setChecked(true);
                } else {
                    vh.rb7.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 7) {
                    vh.rb8.setChecked(true);
                } else {
                    vh.rb8.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 8) {
                    vh.rb9.setChecked(true);
                } else {
                    vh.rb9.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 9) {
                    vh.rb10.setChecked(true);
                } else {
                    vh.rb10.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 10) {
                    vh.rb11.setChecked(true);
                } else {
                    vh.rb11.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 11) {
                    vh.rb12.setChecked(true);
                } else {
                    vh.rb12.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 12) {
                    vh.rb13.setChecked(true);
                } else {
                    vh.rb13.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 13) {
                    vh.rb14.setChecked(true);
                } else {
                    vh.rb14.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The last comparison, index 14 against rb15, with the same try-and-print handling if
            // selection1 has no entry for this position.
            try {
                if (StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).get(position) == 14) {
                    vh.rb15.setChecked(true);
                } else {
                    vh.rb15.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // The listeners run long after getView returns. They act on the holder, position and
        // item captured at bind time. Each rebind of a recycled row replaces the click listeners
        // with ones for the new position.

        vh.rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A RadioButton click checks the button and never unchecks it, and the listener
                // runs after that, so this test passes on each click; deselecting in multiple mode
                // instead comes from the token being removed and the rebind then clearing the
                // check.
                if (vh.rb1.isChecked()) {
                    // The answer type is read from the item captured at bind time, so the mode is
                    // that of the question this row showed when the listener was attached.
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        // A token already present means the option was chosen before, so this
                        // click removes it and leaves selection1 as it was. Example: "x0xx2x"
                        // becomes "x2x". replaceAll takes a regex, and "x0x" holds no regex
                        // metacharacters, so it matches literally.
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x0x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection
                                            .get(StartSurveyActivity.selectedSurvey).get(position).replaceAll("x0x", ""));
                        } else {
                            // An absent token is appended, and the same index is also written to
                            // selection1, so in multiple mode selection1 holds the most recently
                            // added option. Example: "" becomes "x0x", then a click on rb3 makes
                            // it "x0xx2x" and sets selection1 to 2.
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey).set(position, StartSurveyActivity
                                    .multipleSelection.get(StartSurveyActivity.selectedSurvey).get(position) + "x0x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 0);
                        }
                    } else {
                        // Single-choice mode stores only the index, replacing any earlier choice
                        // for this question.
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 0);
                    }
                    // Rebinding the visible rows redraws every button's check from the stored
                    // state; that is how the earlier choice in single mode loses its check and how
                    // a removed token in multiple mode unchecks this button.
                    notifyDataSetChanged();
                }
            }
        });

        // Same handler as the first option with token "x1x" and index 1; the fifteen listeners
        // differ only in button, token and index, so a change to one has to be repeated in all of
        // them.
        vh.rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb2.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x1x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey).set(position,
                                    StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x1x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x1x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 1);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 1);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        // Third option: token "x2x" and index 2, otherwise identical to the first.
        vh.rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb3.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x2x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x2x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x2x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 2);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 2);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        vh.rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb4.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x3x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey).set(position,
                                    StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x3x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x3x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 3);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 3);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        vh.rb5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb5.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x4x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x4x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x4x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 4);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 4);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        vh.rb6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb6.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x5x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x5x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x5x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 5);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 5);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        vh.rb7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb7.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x6x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x6x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x6x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 6);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 6);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        vh.rb8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb8.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x7x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x7x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x7x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 7);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 7);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        vh.rb9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb9.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x8x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x8x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x8x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 8);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 8);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        vh.rb10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb10.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x9x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x9x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x9x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 9);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 9);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        // The eleventh option uses the two-digit token "x10x"; as in getView, the surrounding x
        // keeps contains and replaceAll here from touching "x1x" or "x0x".
        vh.rb11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb11.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x10x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x10x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x10x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 10);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 10);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        vh.rb12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb12.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x11x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x11x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x11x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 11);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 11);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        // Thirteenth option: token "x12x" and index 12, otherwise identical to the first.
        vh.rb13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb13.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x12x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x12x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x12x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 12);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 12);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        vh.rb14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb14.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        // Same toggle as the first option, with token "x13x" and index 13.
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x13x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x13x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x13x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 13);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 13);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        vh.rb15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.rb15.isChecked()) {
                    if (item.getTipoRespuestaId().equalsIgnoreCase("2")) {
                        // Same toggle as the first option, with token "x14x" and index 14.
                        if (StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                .get(position).contains("x14x")) {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position).replaceAll("x14x", ""));
                        } else {
                            StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                    .set(position, StartSurveyActivity.multipleSelection.get(StartSurveyActivity.selectedSurvey)
                                            .get(position) + "x14x");
                            StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 14);
                        }
                    } else {
                        StartSurveyActivity.selection1.get(StartSurveyActivity.selectedSurvey).set(position, 14);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        // The watcher of an earlier bind, kept as the field's tag, is removed before the text is
        // set, so that it writes neither this text nor later typing into its own position.
        if (vh.edAnswer.getTag() instanceof TextWatcher) {
            // Only a TextWatcher tag is removed; a freshly inflated field has no tag yet, so its
            // first bind skips this step.
            vh.edAnswer.removeTextChangedListener((TextWatcher) vh.edAnswer.getTag());
        }
        // The text is set while no watcher from this adapter is attached, so loading a stored
        // answer does not write it back. If answers has no entry for this position the exception
        // is printed and the field keeps the text of the row's previous question.
        try {
            // answers is indexed by position alone, unlike the selection lists, which are first
            // picked by selectedSurvey, so typed text is not kept apart per survey.
            vh.edAnswer.setText(StartSurveyActivity.answers.get(position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A new watcher each bind captures this position and holder; beforeTextChanged and
        // onTextChanged stay empty because only the text after each change is stored.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the whole current text rather than the change, so each keystroke
                // overwrites this position's entry; the text is read through the holder, which is
                // the same EditText the watcher is attached to.
                StartSurveyActivity.answers.set(position, vh.edAnswer.getText().toString());
            }
        };
        // Added after setText, so only user edits and later setText calls reach answers.
        vh.edAnswer.addTextChangedListener(watcher);
        // Keeping the watcher as the field's tag is what lets the next bind of this recycled row
        // find and remove it; the row's own tag holds the ViewHolder, so the two tags don't
        // collide.
        vh.edAnswer.setTag(watcher);

        // The same row view that was recycled or inflated, now fully bound to this position.
        return view;
    }


    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind; it is built by create and stored as the row's tag.
     */
    private static class ViewHolder {

        /**
         * The fields are final, so a holder keeps pointing to the views of the one row it was made
         * for.
         */
        public final LinearLayout linearLayout;
        public final LinearLayout llBg;
        public final TextView tvQuestion;
        public final RadioButton rb1;
        public final RadioButton rb2;
        public final RadioButton rb3;
        public final RadioButton rb4;
        public final RadioButton rb5;
        public final RadioButton rb6;
        public final RadioButton rb7;
        public final RadioButton rb8;
        public final RadioButton rb9;
        public final RadioButton rb10;
        public final RadioButton rb11;
        public final RadioButton rb12;
        public final RadioButton rb13;
        public final RadioButton rb14;
        public final RadioButton rb15;
        public final EditText edAnswer;

        /**
         * Plain field assignment; the nineteen views arrive in the order create looks them up.
         */
        private ViewHolder(LinearLayout linearLayout, LinearLayout llBg, TextView tvQuestion, RadioButton rb1, RadioButton rb2, RadioButton rb3, RadioButton rb4, RadioButton rb5, RadioButton rb6, RadioButton rb7, RadioButton rb8, RadioButton rb9, RadioButton rb10, RadioButton rb11, RadioButton rb12, RadioButton rb13, RadioButton rb14, RadioButton rb15, EditText edAnswer) {
            this.linearLayout = linearLayout;
            this.llBg = llBg;
            this.tvQuestion = tvQuestion;
            this.rb1 = rb1;
            this.rb2 = rb2;
            this.rb3 = rb3;
            this.rb4 = rb4;
            this.rb5 = rb5;
            this.rb6 = rb6;
            this.rb7 = rb7;
            this.rb8 = rb8;
            this.rb9 = rb9;
            this.rb10 = rb10;
            this.rb11 = rb11;
            this.rb12 = rb12;
            this.rb13 = rb13;
            this.rb14 = rb14;
            this.rb15 = rb15;
            this.edAnswer = edAnswer;
        }

        /**
         * Looks up each child by id under the given root; the casts require each id in
         * list_item_question to be of the matching widget type, and an id missing from the layout
         * yields a null field that fails only when getView uses it.
         */
        public static ViewHolder create(LinearLayout linearLayout) {
            LinearLayout llBg = (LinearLayout) linearLayout.findViewById(R.id.llBg);
            TextView tvQuestion = (TextView) linearLayout.findViewById(R.id.tvQuestion);
            RadioButton rb1 = (RadioButton) linearLayout.findViewById(R.id.rb1);
            RadioButton rb2 = (RadioButton) linearLayout.findViewById(R.id.rb2);
            RadioButton rb3 = (RadioButton) linearLayout.findViewById(R.id.rb3);
            RadioButton rb4 = (RadioButton) linearLayout.findViewById(R.id.rb4);
            RadioButton rb5 = (RadioButton) linearLayout.findViewById(R.id.rb5);
            RadioButton rb6 = (RadioButton) linearLayout.findViewById(R.id.rb6);
            RadioButton rb7 = (RadioButton) linearLayout.findViewById(R.id.rb7);
            RadioButton rb8 = (RadioButton) linearLayout.findViewById(R.id.rb8);
            RadioButton rb9 = (RadioButton) linearLayout.findViewById(R.id.rb9);
            RadioButton rb10 = (RadioButton) linearLayout.findViewById(R.id.rb10);
            RadioButton rb11 = (RadioButton) linearLayout.findViewById(R.id.rb11);
            RadioButton rb12 = (RadioButton) linearLayout.findViewById(R.id.rb12);
            RadioButton rb13 = (RadioButton) linearLayout.findViewById(R.id.rb13);
            RadioButton rb14 = (RadioButton) linearLayout.findViewById(R.id.rb14);
            RadioButton rb15 = (RadioButton) linearLayout.findViewById(R.id.rb15);
            EditText edAnswer = (EditText) linearLayout.findViewById(R.id.edAnswer);
            // The root itself is kept alongside its children.
            return new ViewHolder(linearLayout, llBg, tvQuestion, rb1, rb2, rb3, rb4, rb5, rb6, rb7, rb8, rb9, rb10, rb11, rb12, rb13, rb14, rb15, edAnswer);
        }
    }
}
