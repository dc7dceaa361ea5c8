/*
 * Shows a user's game paths and the tasks of the selected path, lays the tasks out in rows, and
 * opens a different game screen depending on each task's status. A chain of Retrofit calls
 * fetches, in order, the user's ongoing tasks, the user's paths, all paths, the user's tasks for
 * the selected path, and that path's tasks. Each step starts the next from its callback and stores
 * its reply in fields that later steps and the click handlers read. generateTaskRows and
 * checkTaskStatus then turn the task list into TaskModel rows and give each task a status code.
 * Each call reports trouble through an alert tagged with an API code, and retryApiCall maps that
 * code back to the call.
 */
package com.lornevia.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lornevia.R;
import com.lornevia.db.Languages;
import com.lornevia.db.Languages_Table;
import com.lornevia.main.findFriends.FindFriendsActivity;
import com.lornevia.main.news.NewsActivity;
import com.lornevia.main.profile.ProfileActivity;
import com.lornevia.utils.LMTBaseActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.requestModels.RegisterPathRequestBean;
import com.lornevia.utils.retrofit.responseModels.GetActivePathsResponseBean;
import com.lornevia.utils.retrofit.responseModels.GetActiveTaskResponseBean;
import com.lornevia.utils.retrofit.responseModels.GetPathsResponseBean;
import com.lornevia.utils.retrofit.responseModels.GetTasksResponseBean;
import com.lornevia.utils.retrofit.responseModels.OnGoingTasks;
import com.lornevia.utils.retrofit.responseModels.RegisterPathResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Passes itself to both the path adapter and the task list adapter as their
 * LevelSelectionListener, so path and task taps come back to onPathClick and onTaskClick.
 * appPrefes, cd, myProgressDialog and the alert helpers used throughout are inherited from
 * LMTBaseActivity.
 */
public class GameLevelActivity extends LMTBaseActivity implements LevelSelectionListener {

    @BindView(R.id.listViewLevel)
    ListView listViewLevel;

    @BindView(R.id.cvPath)
    CardView cvPath;

    /**
     * Tracks whether cvPath is expanded. Both current-path click handlers flip it before
     * animating. It starts false, so the first tap expands the card.
     */
    private boolean isPathVisible = false;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tvCurrentPath)
    TextView tvCurrentPath;

    @BindView(R.id.imgProfile)
    ImageView imgProfile;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.imgCurrentPath)
    ImageView imgCurrentPath;

    @BindView(R.id.tvNews)
    TextView tvNews;

    private PathRecyclerAdapter pathRecyclerAdapter;

    /**
     * Rows of the task list, each TaskModel holding one to three tasks in taskPath. getTaskApi
     * clears it and generateTaskRows refills it. It is then handed to TaskListAdapter, whose taps
     * come back as a row index and a position within that row.
     */
    private ArrayList<TaskModel> taskModels = new ArrayList<>();
    private LevelSelectionListener levelSelectionListener;

    private GetPathsResponseBean getPathsResponseBean;

    private GetTasksResponseBean getTasksResponseBean;

    /**
     * Index into getPathsResponseBean's data of the path whose tasks are shown. Only onPathClick
     * changes it. It builds the active-task and task URLs and the PathName extra, and it survives
     * reloads because getPathApi reads it rather than resetting it.
     */
    private int selectedPathPosition = 0;

    /**
     * These codes go into showServerErrorAlert and showNoInternetAlert, and retryApiCall switches
     * on them to rerun the matching call, so each value must stay distinct.
     */
    private static final int GET_PATH_API = 100;
    private static final int GET_TASK_API = 101;
    private static final int GET_ACTIVE_PATH_API = 102;
    private static final int GET_ACTIVE_TASK_API = 103;
    private static final int REGISTER_PATH_API = 104;
    private static final int ONGOING_TASK_API = 105;
    private GetActivePathsResponseBean getActivePathsResponseBean;
    private GetActiveTaskResponseBean getActiveTaskResponseBean;
    /**
     * activeTaskPosition is the number of the user's task entries for the selected path, less one
     * when the last entry's status is not 2, and it is given to TaskListAdapter.
     * activePathPosition is the number of paths the user has, and it is also used as an index into
     * the full path list: a user in 2 paths gives index 2, the third path, as the next one.
     */
    private int activeTaskPosition = 0, activePathPosition = 0;
    /**
     * True when the last of the user's task entries for the selected path has a status other than
     * 2. getActiveTaskApi sets it together with activeTaskPosition.
     */
    private boolean isLastTaskActive = false;
    /**
     * Set once this screen has asked to register a user who has entered no path for the first
     * one, so that the reloads which follow the registration don't ask again.
     */
    private boolean isFirstPathRequested = false;
    /**
     * Gson text of the last register-path request, which registerPathApi builds and then turns
     * into the request body.
     */
    private String json = "";
    /**
     * Reply of the ongoing-tasks call. It is null when that call failed, threw, or replied with a
     * code other than 200, and checkTaskStatus skips this source when it is null.
     */
    private OnGoingTasks onGoingTasks;

    /**
     * Static so another screen can set it without holding this activity. onResume clears it and
     * reloads once.
     */
    public static boolean isRefreshNeeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_level);
        // Binding has to follow setContentView, because ButterKnife looks up the annotated views
        // in the inflated layout; until then every bound field is null.
        ButterKnife.bind(this);

        // Kept in a field because both adapters are built later, inside network callbacks, where
        // this listener is passed to them.
        levelSelectionListener = this;

        // The avatar is only requested when a picture address is stored; otherwise imgProfile is
        // left as it is. The placeholder and error images cover loading and a failed download.
        if (appPrefes.getData("userProfilePic").length() > 0) {
            Picasso.with(this)
                    .load(appPrefes.getData("userProfilePic"))
                    .placeholder(R.mipmap.avatar_base_1)
                    .error(R.mipmap.avatar_base_1)
                    .into(imgProfile);
        }
        tvName.setText(appPrefes.getData("userName"));

        // Starts the load chain; the path strip, header and task list fill in from its callbacks.
        getOngoingTasksApi();
    }

    /**
     * Sets the news label from the languages table read through DBFlow. A row described "Login -
     * Username" serves as the check that labels have been stored, and only then is the "News -
     * News" label read and shown. FlowManager.init runs on every call, since onResume calls this
     * each time.
     */
    private void Localize() {
        FlowManager.init(new FlowConfig.Builder(this).build());
        List<Languages> languages1 = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Username")).queryList();

        if (languages1.size() > 0) {
            Languages labels = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("News - News")).querySingle();
            tvNews.setText(labels.label);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one request from another screen gives exactly
        // one reload.
        if (isRefreshNeeded) {
            isRefreshNeeded = false;
            getOngoingTasksApi();
        }

        // The avatar is reloaded on each resume, so a picture address stored while this screen was
        // in the background is shown.
        if (appPrefes.getData("userProfilePic").length() > 0) {
            Picasso.with(this)
                    .load(appPrefes.getData("userProfilePic"))
                    .placeholder(R.mipmap.avatar_base_1)
                    .error(R.mipmap.avatar_base_1)
                    .into(imgProfile);
        }
        // Runs on each resume, so the news label follows whatever label is stored at that moment.
        Localize();
    }

    @OnClick(R.id.imgNews)
    public void imgNewsClick() {
        Intent intent = new Intent(this, NewsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvNews)
    public void tvNewsClick() {
        Intent intent = new Intent(this, NewsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvName)
    public void tvNameClick() {
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.imgProfile)
    public void imgProfileClick() {
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.imgAddFriend)
    public void imgAddFriendClick() {
        Intent intent = new Intent(this, FindFriendsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvFriend)
    public void tvFriendClick() {
        Intent intent = new Intent(this, FindFriendsActivity.class);
        startActivity(intent);
    }

    /**
     * Toggles the path picker card. expand makes the view visible again itself, and collapse ends
     * by setting it GONE rather than leaving it at height 0.
     */
    @OnClick(R.id.imgCurrentPath)
    public void imgCurrentPathClick() {
        if (isPathVisible) {
            isPathVisible = false;
            // collapse the view
            collapse(cvPath);
        } else {
            cvPath.setVisibility(View.VISIBLE);
            isPathVisible = true;
            expand(cvPath);
        }
    }

    /**
     * Same toggle as imgCurrentPathClick, so tapping the path name or its icon behaves alike and
     * shares isPathVisible.
     */
    @OnClick(R.id.tvCurrentPath)
    public void tvCurrentPathClick() {
        if (isPathVisible) {
            isPathVisible = false;
            // collapse the view
            collapse(cvPath);
        } else {
            cvPath.setVisibility(View.VISIBLE);
            isPathVisible = true;
            expand(cvPath);
        }
    }

    /**
     * Animates the view from 1 pixel up to its measured height, then switches the height to
     * WRAP_CONTENT on the final frame so the view keeps sizing itself to later content. Setting
     * the height to 1 before showing the view keeps it from drawing at full size before the first
     * frame. Duration is the height in dp plus 200 ms: a 300-pixel target at density 2 gives 150 +
     * 200 = 350 ms.
     */
    public static void expand(final View view) {
        view.measure(MATCH_PARENT, WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // With a 300-pixel target at interpolatedTime 0.5 the height is 150; only the last
                // frame, where interpolatedTime is exactly 1, uses WRAP_CONTENT.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework that the view's bounds change, so
                // layout is redone as the height moves.
                return true;
            }
        };

        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density) + 200);
        view.startAnimation(a);
    }

    /**
     * Shrinks the view linearly from its current measured height and hides it with GONE on the
     * final frame. The small height left in its layout params is overwritten when expand resets it
     * to 1. Duration follows the same dp-plus-200 ms rule as expand.
     */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // For a 400-pixel view at interpolatedTime 0.25 the height becomes 400 - 100 =
                    // 300.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density) + 200);
        view.startAnimation(a);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy, so views inflated by this activity get the
        // fonts configured for that library.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The layout cursors of generateTaskRows.
     */
    int taskIndex = 0;
    /**
     * taskIndex is the next task in getTasksResponseBean's data to place, and rowIndex is the row
     * in taskModels that takes any extra task. getTaskApi resets both to 0 before each layout,
     * because as fields they would otherwise carry over from the previous load.
     */
    int rowIndex = 0;

    // Groups the tasks into rows of one, two or three entries, recursing until every task is placed.
    private void generateTaskRows() {
        // Each branch calls checkTaskStatus while taskIndex still points at the task about to be added,
        // because that method reads the task at index taskIndex.
        if (taskIndex == 0) {
            // Task 0 gets a row to itself, and rowIndex moves to 1 so the next pairing lands in
            // the row that task 1 opens.
            checkTaskStatus();
            TaskModel taskModel = new TaskModel();
            taskModel.taskPath.add(getTasksResponseBean.getData().get(taskIndex));
            taskModels.add(taskModel);
            taskIndex++;
            rowIndex++;
        } else if (taskIndex == 1 || taskIndex == 3 || taskIndex == 5) {
            // Tasks 1, 3 and 5 each open a new row (rows 1, 2 and 3), and rowIndex is left
            // pointing at that row so the following task joins it.
            checkTaskStatus();
            TaskModel taskModel = new TaskModel();
            taskModel.taskPath.add(getTasksResponseBean.getData().get(taskIndex));
            taskModels.add(taskModel);
            taskIndex++;
        } else if (taskIndex == 2 || taskIndex == 4 || taskIndex == 6 || taskIndex == 7) {
            checkTaskStatus();
            // Tasks 2 and 4 join rows 1 and 2 as their second entries. The fixed start is [0],
            // [1,2], [3,4], [5,6,7], which leaves rowIndex at 4 and taskIndex at 8.
            taskModels.get(rowIndex).taskPath.add(getTasksResponseBean.getData().get(taskIndex));
            // Task 6 joins row 3 without moving rowIndex, so task 7 lands in the same row and that row
            // ends with three tasks.
            if (taskIndex != 6) {
                rowIndex++;
            }
            taskIndex++;
        } else if ((rowIndex % 3 == 2) || (rowIndex % 3 == 0)) {
            // From task 8 on, the row number decides the size. When rowIndex % 3 is 2 or 0 a row
            // gets two tasks, otherwise three, giving [8,9,10], [11,12], [13,14], [15,16,17] and
            // so on. At this point rowIndex equals the index of the row just added.
            checkTaskStatus();
            TaskModel taskModel = new TaskModel();
            taskModel.taskPath.add(getTasksResponseBean.getData().get(taskIndex));
            taskModels.add(taskModel);
            taskIndex++;
            // The second task is added only if one remains. taskIndex advances past that slot
            // anyway, so it can end beyond the list size, and the closing check treats any index
            // at or past the size as done.
            if (taskIndex < getTasksResponseBean.getData().size()) {
                checkTaskStatus();
                taskModels.get(rowIndex).taskPath.add(getTasksResponseBean.getData().get(taskIndex));
            }

            taskIndex++;
            rowIndex++;
        } else {
            // Three-task row, each extra entry guarded the same way. With 9 tasks, row 4 holds
            // only task 8 and taskIndex ends at 11.
            checkTaskStatus();
            TaskModel taskModel = new TaskModel();
            taskModel.taskPath.add(getTasksResponseBean.getData().get(taskIndex));
            taskModels.add(taskModel);
            taskIndex++;
            if (taskIndex < getTasksResponseBean.getData().size()) {
                checkTaskStatus();
                taskModels.get(rowIndex).taskPath.add(getTasksResponseBean.getData().get(taskIndex));
            }

            taskIndex++;
            if (taskIndex < getTasksResponseBean.getData().size()) {
                checkTaskStatus();
                taskModels.get(rowIndex).taskPath.add(getTasksResponseBean.getData().get(taskIndex));
            }
            taskIndex++;
            rowIndex++;
        }

        // Recursion goes one level per row, so stack depth grows with the number of rows.
        if (taskIndex < getTasksResponseBean.getData().size()) {
            generateTaskRows();
        } else {
            // all tasks placed: mark the last one and show the list
            if (taskModels.size() > 0) {
                // The last entry of the last row is flagged; with 8 tasks that is task 7, the
                // third entry of row 3.
                taskModels.get(taskModels.size() - 1).taskPath.get(taskModels.get(taskModels.size() - 1).taskPath.size() - 1).setLastTask(true);

                TaskListAdapter taskListAdapter = new TaskListAdapter(this, taskModels, levelSelectionListener, activeTaskPosition);
                listViewLevel.setAdapter(taskListAdapter);
            } else {
                listViewLevel.setAdapter(null);
            }
        }
    }

    /**
     * Sets the active status of the task at index taskIndex, checking in this order. A match in
     * onGoingTasks gives 1 if it was created less than 7 days ago, else 2. Otherwise a match among
     * the user's active tasks gives 3, and anything else gives 0. onTaskClick relies on these four
     * codes.
     */
    private void checkTaskStatus() {
        boolean isTaskOngoing = false;
        if (onGoingTasks != null) {
            // The loop does not stop at a match, so if several ongoing entries share the task's
            // id, the last of them decides between 1 and 2.
            for (int i = 0; i < onGoingTasks.getData().size(); i++) {
                if (onGoingTasks.getData().get(i).getId() == getTasksResponseBean.getData().get(taskIndex).getId()) {
                    // Age is now minus the created time in milliseconds, truncated to whole days:
                    // 6 days 23 hours counts as 6 and gives 1, while exactly 7 days gives 2.
                    long milliSeconds = Calendar.getInstance().getTimeInMillis() - convertToDate(onGoingTasks.getData().get(i).getCreated()).getTimeInMillis();

                    // Calculate difference in days
                    long days = TimeUnit.MILLISECONDS.toDays(milliSeconds);
                    if (days < 7) {
                        getTasksResponseBean.getData().get(taskIndex).setActiveStatus(1); // pending
                    } else {
                        getTasksResponseBean.getData().get(taskIndex).setActiveStatus(2); // active
                    }
                    isTaskOngoing = true;
                }
            }
        }
        if (!isTaskOngoing) {
            // The try also absorbs the exception raised when no active-task reply has been stored
            // yet; the task then falls through to 0.
            try {
                for (int i = 0; i < getActiveTaskResponseBean.getData().size(); i++) {
                    if (getActiveTaskResponseBean.getData().get(i).getId() == getTasksResponseBean.getData().get(taskIndex).getId()) {
                        isTaskOngoing = true;
                        getTasksResponseBean.getData().get(taskIndex).setActiveStatus(3); // completed
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!isTaskOngoing) {
            getTasksResponseBean.getData().get(taskIndex).setActiveStatus(0); // in-active
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string with SimpleDateFormat in the device's default locale
     * and time zone, and returns it as a Calendar for the age arithmetic in checkTaskStatus.
     */
    private Calendar convertToDate(String date) {

        final String inputFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat inputSDF = new SimpleDateFormat(inputFormat);
        Date inputDate = null;
        try {
            inputDate = inputSDF.parse(date);
            System.out.println(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c1 = Calendar.getInstance();
        c1.setTime(inputDate);

        return c1;
    }

    /**
     * Builds the horizontal path strip. The adapter receives activePathPosition - 1, which is -1
     * for a user with no paths, together with the selected index. The header is filled with path 0
     * here, and getPathApi then overwrites it with the selected path.
     */
    private void setPathRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pathRecyclerAdapter = new PathRecyclerAdapter(getPathsResponseBean.getData(), this, levelSelectionListener, activePathPosition - 1, selectedPathPosition);
        recyclerView.setAdapter(pathRecyclerAdapter);

        if (getPathsResponseBean.getData().size() > 0) {
            tvCurrentPath.setText(getPathsResponseBean.getData().get(0).getPath());

            Picasso.with(this)
                    .load(getPathsResponseBean.getData().get(0).getIcon())
                    .placeholder(R.mipmap.logo_gray)
                    .error(R.mipmap.logo_gray)
                    .into(imgCurrentPath);
        }
    }

    /**
     * Records the tapped index, updates the header and the strip's highlight, then reruns the
     * whole load chain so the tasks and statuses of the newly chosen path are fetched. The chosen
     * index is kept through the reload.
     */
    @Override
    public void onPathClick(int position) {
        selectedPathPosition = position;
        tvCurrentPath.setText(getPathsResponseBean.getData().get(position).getPath());

        Picasso.with(this)
                .load(getPathsResponseBean.getData().get(position).getIcon())
                .placeholder(R.mipmap.logo_gray)
                .error(R.mipmap.logo_gray)
                .into(imgCurrentPath);

        pathRecyclerAdapter.notifyDataSetChanged();

        getOngoingTasksApi();
    }

    /**
     * position is the row in taskModels and taskPosition the entry within that row. The task's
     * status picks the screen: 2 opens CompleteGameActivity, 0 StartGameActivity, 1
     * PendingGameActivity and 3 CompletedGameActivity, and any other code opens nothing. All four
     * get the task and the selected path's name.
     */
    @Override
    public void onTaskClick(int position, int taskPosition, boolean isLastTask) {
        if (taskModels.get(position).taskPath.get(taskPosition).getActiveStatus() == 2) { // Active Game
            Intent intent = new Intent(this, CompleteGameActivity.class);
            intent.putExtra("Details", taskModels.get(position).taskPath.get(taskPosition));
            intent.putExtra("PathName", getPathsResponseBean.getData().get(selectedPathPosition).getPath());
            // If the user has fewer paths than exist, nextPathId is the id of the path at index
            // activePathPosition: with 5 paths and 2 entered, that is path index 2. When the
            // counts match there is no next path, so isLastTask is sent as "false" whatever the
            // row said.
            if (getPathsResponseBean.getData().size() != activePathPosition) {
                if (isLastTask) {
                    intent.putExtra("isLastTask", "true");
                    intent.putExtra("nextPathId", "" + getPathsResponseBean.getData().get(activePathPosition).getId());
                } else {
                    intent.putExtra("isLastTask", "false");
                    intent.putExtra("nextPathId", "" + getPathsResponseBean.getData().get(activePathPosition).getId());
                }
            } else {
                intent.putExtra("isLastTask", "false");
                intent.putExtra("nextPathId", "");
            }
            startActivity(intent);
        } else if (taskModels.get(position).taskPath.get(taskPosition).getActiveStatus() == 0) { // In-Active Game
            Intent intent = new Intent(this, StartGameActivity.class);
            intent.putExtra("Details", taskModels.get(position).taskPath.get(taskPosition));
            intent.putExtra("PathName", getPathsResponseBean.getData().get(selectedPathPosition).getPath());
            // Same next-path rule as for status 2: isLastTask is passed as a string, and
            // nextPathId stays blank once the user has every path.
            if (getPathsResponseBean.getData().size() != activePathPosition) {
                if (isLastTask) {
                    intent.putExtra("isLastTask", "true");
                    intent.putExtra("nextPathId", "" + getPathsResponseBean.getData().get(activePathPosition).getId());
                } else {
                    intent.putExtra("isLastTask", "false");
                    intent.putExtra("nextPathId", "" + getPathsResponseBean.getData().get(activePathPosition).getId());
                }
            } else {
                intent.putExtra("isLastTask", "false");
                intent.putExtra("nextPathId", "");
            }
            startActivity(intent);

        } else if (taskModels.get(position).taskPath.get(taskPosition).getActiveStatus() == 1) { // Pending Game
            Intent intent = new Intent(this, PendingGameActivity.class);
            intent.putExtra("Details", taskModels.get(position).taskPath.get(taskPosition));
            intent.putExtra("PathName", getPathsResponseBean.getData().get(selectedPathPosition).getPath());
            // Same extras as the other unfinished states, so a pending game can also name the next
            // path.
            if (getPathsResponseBean.getData().size() != activePathPosition) {
                if (isLastTask) {
                    intent.putExtra("isLastTask", "true");
                    intent.putExtra("nextPathId", "" + getPathsResponseBean.getData().get(activePathPosition).getId());
                } else {
                    intent.putExtra("isLastTask", "false");
                    intent.putExtra("nextPathId", "" + getPathsResponseBean.getData().get(activePathPosition).getId());
                }
            } else {
                intent.putExtra("isLastTask", "false");
                intent.putExtra("nextPathId", "");
            }
            startActivity(intent);

        } else if (taskModels.get(position).taskPath.get(taskPosition).getActiveStatus() == 3) { // Completed Game
            // Completed tasks get only the task and the path name, with no next-path extras.
            Intent intent = new Intent(this, CompletedGameActivity.class);
            intent.putExtra("Details", taskModels.get(position).taskPath.get(taskPosition));
            intent.putExtra("PathName", getPathsResponseBean.getData().get(selectedPathPosition).getPath());
            startActivity(intent);
        }
    }

    @Override
    public void onRefreshNeeded() {
        // Reached through LevelSelectionListener; reruns the whole chain from the ongoing-tasks
        // step.
        getOngoingTasksApi();
    }

    /**
     * This is the first call in the load chain: ongoing tasks, then active paths, then paths, then the active tasks
     * for the selected path, then that path's tasks, and finally the list layout. Each step starts
     * the next one from its callback, so the order is kept.
     * A user with no path is also registered for the first one once the paths are loaded.
     */
    private void getOngoingTasksApi() {

        // Without a connection nothing is sent, and the alert carries ONGOING_TASK_API so a retry
        // starts the chain again here.
        if (cd.isConnectingToInternet()) {
            try {

                myProgressDialog.setProgress(false);

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

                // The URL path is built from the stored userId and selectedLanguage values.
                Call<OnGoingTasks> call = apiInterface.getOngoingTask("users/ongoingTasks/" + appPrefes.getData("userId") + "/" + appPrefes.getData("selectedLanguage"));
                call.enqueue(new Callback<OnGoingTasks>() {
                    @Override
                    public void onResponse(Call<OnGoingTasks> call, Response<OnGoingTasks> response) {
                        myProgressDialog.dismissProgress();

                        try {
                            // An error or unsuccessful reply still continues to getActivePathApi;
                            // with onGoingTasks null, no task is classed as pending or active from
                            // this source.
                            onGoingTasks = null;
                            if (response.isSuccessful()) {
                                if (response.body().getCode() == 200) {
                                    onGoingTasks = response.body();
                                } else {
                                    onGoingTasks = null;
                                }
                            }
                        } catch (Exception e) {
                            onGoingTasks = null;
                            e.printStackTrace();
                        }
                        // Runs after every handled reply, success or not, so only a transport
                        // failure stops the chain at this step.
                        getActivePathApi();
                    }

                    @Override
                    public void onFailure(Call<OnGoingTasks> call, Throwable t) {
                        // A transport failure, unlike an error reply, ends the chain here until
                        // the alert's retry calls this method again.
                        onGoingTasks = null;
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(ONGOING_TASK_API);
                    }
                });
            } catch (Exception e) {
                onGoingTasks = null;
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(ONGOING_TASK_API);
            }
        } else {
            showNoInternetAlert(ONGOING_TASK_API);
        }
    }

    private void getPathApi() {
        if (cd.isConnectingToInternet()) {
            try {

                myProgressDialog.setProgress(false);

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

                // Fetches all paths in the selected language; the tasks later fetched belong to
                // the one at selectedPathPosition.
                Call<GetPathsResponseBean> call = apiInterface.getPaths("paths/" + appPrefes.getData("selectedLanguage"));
                call.enqueue(new Callback<GetPathsResponseBean>() {
                    @Override
                    public void onResponse(Call<GetPathsResponseBean> call, Response<GetPathsResponseBean> response) {
                        myProgressDialog.dismissProgress();

                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(GET_PATH_API);
                            } else {
                                if (response.body().getCode() == 200) {
                                    getPathsResponseBean = response.body();
                                    // The strip is built before the header is set, because
                                    // setPathRecyclerView writes path 0 into the header and the
                                    // next lines replace it with the selected path.
                                    setPathRecyclerView();

                                    // With no paths the chain stops here: neither registration nor
                                    // the task calls run, and the list keeps its previous adapter.
                                    if (getPathsResponseBean.getData().size() > 0) {
                                        tvCurrentPath.setText(getPathsResponseBean.getData().get(selectedPathPosition).getPath());

                                        Picasso.with(getApplicationContext())
                                                .load(getPathsResponseBean.getData().get(selectedPathPosition).getIcon())
                                                .placeholder(R.mipmap.logo_gray)
                                                .error(R.mipmap.logo_gray)
                                                .into(imgCurrentPath);

                                        // A user who has entered no path is registered for
                                        // the first one; its success reloads the chain.
                                        if (activePathPosition == 0 && !isFirstPathRequested) {
                                            isFirstPathRequested = true;
                                            registerPathApi();
                                        }
                                        // Enqueued right after registerPathApi without waiting for
                                        // it, so both requests run at the same time.
                                        getActiveTaskApi();
                                    }
                                } else {
                                    showServerErrorAlert(GET_PATH_API);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(GET_PATH_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPathsResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(GET_PATH_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(GET_PATH_API);
            }
        } else {
            showNoInternetAlert(GET_PATH_API);
        }
    }

    private void getTaskApi() {
        if (cd.isConnectingToInternet()) {
            try {

                myProgressDialog.setProgress(false);

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

                // Fetches the tasks of the selected path in the selected language.
                Call<GetTasksResponseBean> call = apiInterface.getTasks("paths/tasks/" + getPathsResponseBean.getData().get(selectedPathPosition).getId() + "/" + appPrefes.getData("selectedLanguage"));
                call.enqueue(new Callback<GetTasksResponseBean>() {
                    @Override
                    public void onResponse(Call<GetTasksResponseBean> call, Response<GetTasksResponseBean> response) {
                        myProgressDialog.dismissProgress();

                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(GET_PATH_API);
                            } else {
                                if (response.body().getCode() == 200) {
                                    try {
                                        // An empty task list clears the list view but leaves
                                        // taskModels as it was.
                                        if (response.body().getData().size() > 0) {
                                            getTasksResponseBean = response.body();
                                            // Clearing comes before the layout, since
                                            // generateTaskRows appends rows and reaches them by
                                            // rowIndex counted from 0.
                                            taskModels.clear();
                                            taskIndex = 0;
                                            rowIndex = 0;
                                            generateTaskRows();
                                        } else {
                                            listViewLevel.setAdapter(null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showServerErrorAlert(GET_TASK_API);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(GET_TASK_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetTasksResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(GET_TASK_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(GET_TASK_API);
            }
        } else {
            showNoInternetAlert(GET_TASK_API);
        }
    }

    private void getActivePathApi() {
        if (cd.isConnectingToInternet()) {
            try {

                myProgressDialog.setProgress(false);

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

                // Fetches the user's own path list; only its size is used later.
                Call<GetActivePathsResponseBean> call = apiInterface.getActivePath("users/paths/" + appPrefes.getData("userId"));
                call.enqueue(new Callback<GetActivePathsResponseBean>() {
                    @Override
                    public void onResponse(Call<GetActivePathsResponseBean> call, Response<GetActivePathsResponseBean> response) {
                        myProgressDialog.dismissProgress();

                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(GET_ACTIVE_PATH_API);
                            } else {
                                // No code check is made: any successful HTTP reply is taken, and a
                                // missing body or data list throws into the catch, which shows the
                                // alert.
                                getActivePathsResponseBean = response.body();
                                // A user registered for no path gives 0, which getPathApi takes as
                                // the cue to register the first path.
                                activePathPosition = response.body().getData().size();

                                getPathApi();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(GET_ACTIVE_PATH_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetActivePathsResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(GET_ACTIVE_PATH_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(GET_ACTIVE_PATH_API);
            }
        } else {
            showNoInternetAlert(GET_ACTIVE_PATH_API);
        }
    }

    private void getActiveTaskApi() {
        if (cd.isConnectingToInternet()) {
            try {

                myProgressDialog.setProgress(false);

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

                // Fetches the user's task entries for the selected path, which checkTaskStatus
                // matches by id to give status 3.
                Call<GetActiveTaskResponseBean> call = apiInterface.getActiveTask("users/tasks/" + appPrefes.getData("userId") + "/" + getPathsResponseBean.getData().get(selectedPathPosition).getId());
                call.enqueue(new Callback<GetActiveTaskResponseBean>() {
                    @Override
                    public void onResponse(Call<GetActiveTaskResponseBean> call, Response<GetActiveTaskResponseBean> response) {
                        myProgressDialog.dismissProgress();

                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(GET_PATH_API);
                            } else {
                                if (response.body().getCode() == 200) {
                                    if (response.body().getData().size() > 0) {
                                        getActiveTaskResponseBean = response.body();
                                        // Three entries whose last has status 2 give
                                        // activeTaskPosition 3. If the last has any other status,
                                        // the result is 2 and isLastTaskActive is true.
                                        if (getActiveTaskResponseBean.getData().get(getActiveTaskResponseBean.getData().size() - 1).getStatus() == 2) { // last task active or not
                                            activeTaskPosition = getActiveTaskResponseBean.getData().size();
                                            isLastTaskActive = false;
                                        } else {
                                            activeTaskPosition = getActiveTaskResponseBean.getData().size() - 1;
                                            isLastTaskActive = true;
                                        }
                                    } else {
                                        // Clearing the stored reply drops the previous path's
                                        // entries, so checkTaskStatus matches none of them. The
                                        // clear sits in a try because no reply may have been
                                        // stored yet.
                                        activeTaskPosition = 0;
                                        try {
                                            getActiveTaskResponseBean.getData().clear();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        getActiveTaskResponseBean.getData().clear();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    activeTaskPosition = 0;
                                }
                                // Every handled reply, error code included, continues to
                                // getTaskApi, and so does an exception after its alert is shown.
                                getTaskApi();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(GET_ACTIVE_TASK_API);
                            getTaskApi();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetActiveTaskResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(GET_ACTIVE_TASK_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(GET_ACTIVE_TASK_API);
            }
        } else {
            showNoInternetAlert(GET_ACTIVE_TASK_API);
        }
    }

    /**
     * Enrols the user in the path at index activePathPosition. getPathApi only calls this when
     * that index is 0, so it is the first path. userId and the path id go out as a UTF-8 JSON
     * body.
     */
    private void registerPathApi() {
        if (cd.isConnectingToInternet()) {
            try {

                RegisterPathRequestBean bean = new RegisterPathRequestBean();
                bean.setPathId("" + getPathsResponseBean.getData().get(activePathPosition).getId());
                bean.setUserId(appPrefes.getData("userId"));

                try {
                    json = new Gson().toJson(bean).trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RequestBody body = null;
                try {
                    body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                myProgressDialog.setProgress(false);

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

                Call<RegisterPathResponseBean> call = apiInterface.registerPath(body);
                call.enqueue(new Callback<RegisterPathResponseBean>() {
                    @Override
                    public void onResponse(Call<RegisterPathResponseBean> call, Response<RegisterPathResponseBean> response) {
                        myProgressDialog.dismissProgress();

                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(REGISTER_PATH_API);
                            } else {
                                if (response.body().getCode() == 200) {
                                    // After a successful registration both ongoing tasks and paths
                                    // are reloaded; getOngoingTasksApi also leads to getPathApi
                                    // itself, so paths are requested twice.
                                    getOngoingTasksApi();
                                    getPathApi();
                                } else {
                                    // A reply with a code other than 200 shows both a short toast
                                    // and the server alert, and no reload follows.
                                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                                    showServerErrorAlert(REGISTER_PATH_API);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(REGISTER_PATH_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterPathResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(REGISTER_PATH_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(REGISTER_PATH_API);
            }
        } else {
            showNoInternetAlert(REGISTER_PATH_API);
        }
    }

    /**
     * Reruns the call matching apiCode, using the same codes this class passes to its alerts; an
     * unknown code only reaches the base class. A retry restarts the chain from that step onward.
     * getTaskApi and getActiveTaskApi report an unsuccessful HTTP reply with GET_PATH_API, so
     * retrying such an alert resumes from the path list.
     */
    @Override
    public void retryApiCall(int apiCode) {
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case GET_PATH_API:
                getPathApi();
                break;
            case GET_TASK_API:
                getTaskApi();
                break;
            case GET_ACTIVE_PATH_API:
                getActivePathApi();
                break;
            case GET_ACTIVE_TASK_API:
                getActiveTaskApi();
                break;
            case REGISTER_PATH_API:
                registerPathApi();
                break;
            case ONGOING_TASK_API:
                getOngoingTasksApi();
                break;
        }
    }
}
