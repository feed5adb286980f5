package com.calvovan.education.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.home.ClassListFragment;

/**
 * 学科班级: the classes of the subject tapped on the home screen, every type, in the paged class list
 * of home's pages; a tap opens the class's courses.
 */
public class SubjectListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_class_list);
        SubjectModel subject = (SubjectModel) getIntent().getSerializableExtra("SubjectModel");
        ((TextView) findViewById(R.id.tv_title)).setText(subject.getName());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ClassListFragment fragment = ClassListFragment.getInstance("", getIntent().getStringExtra("schoolCode"));
        fragment.getArguments().putString("subject", subject.getId());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
    }
}
