/*
 * Generates Kotlin screen scaffolding from names typed on standard input. Each name yields a view
 * class and a matching ViewModel, both written as .kt files into a subpackage of this class's
 * package named by the lowercased input. The view is a Fragment when TYPE_FRAGMENT is set and an
 * Activity otherwise. The generator methods only build source text from the package name and
 * derived identifiers, while createFile resolves the target directory from APP_PATH and writes the
 * text. VMF_GEN splices a ViewModel into the factory text returned by readVMFactory, adding an
 * import and a branch.
 */
package com.welnovik.animeowm.view;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Scanner;

public class ClassGenerator {

    /**
     * This is a relative path resolved against the working directory, so the tool has to run from
     * the module root for files to land in the source tree.
     */
    private static String APP_PATH = "src/main/java/";
    private static String VM_FACTORY_NAME = "ViewModelFactory";
    private static String VM_FACTORY_PKG = "base";

    /**
     * Chooses between CL_GEN and ACL_GEN; with true, the input "Home" yields HomeFragment with the
     * layout fragment_home.
     */
    private static boolean TYPE_FRAGMENT = true;

    // Main
    public static void main(String[] args) {
        Scanner reader = new Scanner(System.in);
        while (true) {
            System.out.print("Input class name: ");
            // next() reads one whitespace-delimited token, so typing "Home Detail" generates two
            // screens in successive iterations.
            String base = reader.next();
            if (base.contains(" ")) System.exit(0);
            // The lowercased name is the subpackage for both files, so "Home" gives the package
            // com.welnovik.animeowm.view.home.
            String basePkg = base.toLowerCase();

            // The same ViewModel name is used in the view's viewModel declaration and as the
            // ViewModel file's class, which keeps the two in step.
            String VM = base + "ViewModel";
            if (TYPE_FRAGMENT) {
                String V = base + "Fragment";
                String layoutID = "fragment_" + base.toLowerCase();
                createFile(V, basePkg, CL_GEN(basePkg, V, VM, layoutID));
            } else {
                String V = base + "Activity";
                String layoutID = "activity_" + base.toLowerCase();
                createFile(V, basePkg, ACL_GEN(basePkg, V, VM, layoutID));
            }
            // Goes into the same directory, which the earlier createFile call has already created.
            createFile(VM, basePkg, VM_GEN(basePkg, VM));
        }
    }

    // Create Class (Fragment/Activity)
    private static String CL_GEN(String VPKG, String CL, String VM, String L) {
        // p1 drops the last package segment, so com.welnovik.animeowm.view gives
        // com.welnovik.animeowm, the root that R and the base classes are imported from. A package
        // without a dot makes substring throw.
        String pkg = ClassGenerator.class.getPackage().getName();
        String p1 = pkg.substring(0, pkg.lastIndexOf("."));
        return "package " + pkg + "." + VPKG + "\n"
                +"\n"
                + "import android.view.View\n"
                + "import androidx.fragment.app.viewModels\n"
                + "import " + p1 + ".R\n"
                + "\n"
                + "import " + p1 + ".base.BaseFragment\n"
                + "import kotlinx.android.synthetic.main." + L + ".*\n"
                + "\n"
                + "class " + CL + " : BaseFragment() {" + "\n"
                + "\n"
                + "    override val viewModel: " + VM + "\n"
                + "            by viewModels { viewModelFactory }" + "\n"
                + "\n"
                + "    override val layoutId: Int = R.layout." + L + "\n"
                + "\n"
                + "    override fun onInit() {\n"
                + "\n"
                + "    }\n"
                + "\n"
                + "    override fun onUIReady() {\n"
                + "        super.onUIReady()\n"
                + "    }\n"
                + "\n"
                + "    companion object {\n"
                + "\n"
                + "        fun newInstance() = newInstance(" + CL + "())\n"
                + "\n"
                + "    }\n"
                + "\n"
                + "}\n";
    }

    /**
     * Matches CL_GEN except that it extends BaseActivity, imports viewModels from
     * androidx.activity and has no companion newInstance factory.
     */
    private static String ACL_GEN(String VPKG, String CL, String VM, String L) {
        String pkg = ClassGenerator.class.getPackage().getName();
        String p1 = pkg.substring(0, pkg.lastIndexOf("."));
        return "package " + pkg + "." + VPKG + "\n"
                +"\n"
                + "import android.view.View\n"
                + "import androidx.activity.viewModels\n"
                + "import " + p1 + ".R\n"
                + "import " + p1 + ".base.BaseActivity\n"
                + "import kotlinx.android.synthetic.main." + L + ".*\n"
                + "\n"
                + "class " + CL + " : BaseActivity() {" + "\n"
                + "\n"
                + "    override val viewModel: " + VM + "\n"
                + "            by viewModels { viewModelFactory }\n"
                + "\n"
                + "    override val layoutId: Int = R.layout." + L + "\n"
                + "\n"
                + "    override fun onInit() {\n"
                + "\n"
                + "    }\n"
                + "\n"
                + "    override fun onUIReady() {\n"
                + "        super.onUIReady()\n"
                + "    }\n"
                + "\n"
                + "}\n";
    }

    // Create ViewModel
    private static String VM_GEN(String VMPKG, String VM) {
        String pkg = ClassGenerator.class.getPackage().getName();
        // Trimming the last segment makes the import point at the root's base package, for example
        // com.welnovik.animeowm.base.BaseViewModel.
        String p1 = pkg.substring(0, pkg.lastIndexOf("."));
        return  "package " + pkg + "." + VMPKG + "\n"
                +"\n"
                + "import " + p1 + ".base.BaseViewModel\n"
                + "\n"
                + "class " + VM + " : BaseViewModel() {\n"
                + "\n"
                + "}\n\n";
    }

    //Adding to ViewModelFactory
    private static String VMF_GEN(String VMPKG, String VM) {
        // Builds one when branch that matches the requested class and constructs it with
        // dataSource, so the factory text needs a type named t and a dataSource in scope.
        String adding =
                "t.isAssignableFrom(" + VM + "::class.java) -> " + VM + "(dataSource)\n";
        String importing = "import " + ClassGenerator.class.getPackage().getName() + "." + VMPKG + "." + VM;
        String vmf = readVMFactory();

        int iA = vmf.indexOf("/**") - 1;
        vmf = vmf.substring(0, iA) + importing + "\n" + vmf.substring(iA);

        // The new branch goes before the first "else" in the text, followed by a newline and three
        // tabs so the else keeps its indentation.
        iA = vmf.indexOf("else");

        return vmf.substring(0, iA) + adding + "\n\t\t\t" + vmf.substring(iA);
    }

    // Creating File
    private static void createFile(String fileName, String pkg, String content) {
        PrintWriter writer = null;
        // Dots become path separators, giving com/welnovik/animeowm/view/.
        String PATH = (ClassGenerator.class.getPackage().getName()).replace('.','/') + "/";
        String filePath = APP_PATH + PATH + pkg;
        File file = new File(filePath);
        // mkdir creates only the last directory, so the package path under APP_PATH must already
        // exist. Its result is ignored, and a failure shows up as the FileNotFoundException below.
        if (!file.exists()) {
            file.mkdir();
        }
        try { // write content into a file
            // This constructor truncates an existing file, so rerunning with the same name
            // overwrites any edits to it.
            writer = new PrintWriter(filePath + "/" + fileName + ".kt", "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Either exception leaves writer null, and the printed stack trace is then the only
        // report.
        if (writer == null) {
            return;
        }
        writer.write(content);
        writer.close();
    }

    // Reading from ViewModelFactory
    private static String readVMFactory() {
        String PATH = (ClassGenerator.class.getPackage().getName()).replace('.','/') + "/";
        // Resolves to src/main/java/com/welnovik/animeowm/view/base/ViewModelFactory.kt.
        String filePath = APP_PATH + PATH + VM_FACTORY_PKG + "/" + VM_FACTORY_NAME + ".kt";
        File file = new File(filePath);
        // FileReader uses the platform default charset. readLine strips line endings, and each
        // one is rejoined as "\n". The reader is closed however the read ends.
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String st;
            String content = "";
            while ((st = br.readLine()) != null)
                content += st + "\n";
            return content;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the empty string then makes the index arithmetic in
        // VMF_GEN throw.
        return "";
    }
}
