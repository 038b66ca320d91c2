#!/usr/bin/env python3
"""The build set, the resources and the whole-tree check.

  build/build.py prepare [DIR]     (Maven runs it in generate-sources, DIR its build directory) AAR classes
                                   onto the class path, aapt -> R.java and the resource apk, the build set
                                   -> DIR/build-src
  build/build.py check [--out DIR] compiles every source under src/main/java and stubs/, list or not,
                                   and prints each file's errors (all of them in DIR/errors.txt)
  build/build.py update            takes off build/not-in-build.txt every file that now compiles with the
                                   rest of the build set, and lists every file that doesn't

The build set is src/main/java and stubs/ minus the files that build/not-in-build.txt names (one path a
line; a line with '#' after the path gives a reason and stays there through 'update')."""
import fcntl, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
LIST = os.path.join(ROOT, "build", "not-in-build.txt")
SOURCE_ROOTS = ["src/main/java", "stubs"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_PACKAGE = "com.ixvavel.sixninexiu"
EXTRA_R_PACKAGES = ["com.ixvavel.sixninexiu.appunion", "com.tencent.qcloud.tim.uikit"]


def run(cmd, **kw):
    return subprocess.run(cmd, text=True, capture_output=True, **kw)


# ---------------------------------------------------------------- AARs and aapt

def unpack_aars():
    """Each AAR: classes -> target/aar-classes, res/ fixed for aapt 1; returns (res dirs, R packages)."""
    res_dirs, pkgs = [], []
    out = os.path.join(TARGET, "aar-classes")
    os.makedirs(out, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        d = os.path.join(TARGET, "aars-unpacked", os.path.basename(aar)[:-4])
        stamp = os.path.join(d, ".done")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            # AAR values are written for aapt2; aapt 1 wants <item type="id"> and no format= on android: attrs
            for f in glob.glob(os.path.join(d, "res", "values*", "*.xml")):
                t = open(f, encoding="utf-8").read()
                t = t.replace("<id name=", '<item type="id" name=')
                t = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', t)
                open(f, "w", encoding="utf-8").write(t)
            jars = [os.path.join(d, "classes.jar")] + glob.glob(os.path.join(d, "libs", "*.jar"))
            for j in jars:
                if os.path.exists(j):
                    with zipfile.ZipFile(j) as z:
                        z.extractall(out)
            open(stamp, "w").close()
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            res_dirs.append(os.path.join(d, "res"))
        m = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8").read())
        if m:
            pkgs.append(m.group(1))
    return res_dirs, pkgs


def aapt(r_dir, apk=None, res=None, manifest=None, check=True):
    res_dirs, pkgs = unpack_aars()
    os.makedirs(r_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", manifest or os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", res or os.path.join(ROOT, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-J", r_dir, "--custom-package", R_PACKAGE, "--extra-packages", ":".join(EXTRA_R_PACKAGES + pkgs)]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    if apk:
        os.makedirs(os.path.dirname(apk), exist_ok=True)
        cmd += ["-F", apk]
    p = run(cmd)
    if p.returncode and check:
        sys.exit("aapt failed:\n" + p.stdout + p.stderr)
    return p


def aapt_lenient(r_dir, out):
    """aapt on a copy of res/ and the manifest; a file that aapt rejects is left out of the copy (and
    named), so that one broken file doesn't stop the check of everything else."""
    res = os.path.join(out, "res")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, "src/main/res"), res)
    manifest = os.path.join(out, "AndroidManifest.xml")
    shutil.copy(os.path.join(ROOT, "src/main/AndroidManifest.xml"), manifest)
    dropped = []
    for _ in range(30):
        p = aapt(r_dir, res=res, manifest=manifest, check=False)
        if p.returncode == 0:
            return dropped
        bad = set()
        for m in re.finditer(r"^(\S+?\.xml):(\d+)?:? ?(?:error|ERROR)", p.stdout + p.stderr, re.M):
            f = os.path.abspath(m.group(1))
            if f.startswith(res + os.sep) and os.path.exists(f):
                bad.add(f)
        if not bad:
            sys.exit("aapt failed:\n" + p.stdout + p.stderr)
        for f in bad:
            dropped.append(os.path.relpath(f, res))
            os.remove(f)
        print("aapt rejects (left out of this check): " + " ".join(os.path.relpath(f, res) for f in bad))
        print("\n".join(l for l in (p.stdout + p.stderr).splitlines() if "rror" in l)[:3000])
    sys.exit("aapt failed:\n" + p.stdout + p.stderr)


# ---------------------------------------------------------------- the build set

def all_sources():
    out = []
    for root in SOURCE_ROOTS:
        for dp, _, fs in os.walk(os.path.join(ROOT, root)):
            out += [os.path.relpath(os.path.join(dp, f), ROOT) for f in fs if f.endswith((".java", ".kt"))]
    return sorted(out)


def read_list():
    """{path: reason or ''}"""
    listed = {}
    if os.path.exists(LIST):
        for line in open(LIST, encoding="utf-8"):
            path, _, reason = line.partition("#")
            if path.strip():
                listed[path.strip()] = reason.strip()
    return listed


def write_list(listed):
    with open(LIST, "w", encoding="utf-8") as f:
        for path in sorted(listed):
            f.write(path + ("  # " + listed[path] if listed[path] else "") + "\n")


def build_set():
    listed = read_list()
    return [p for p in all_sources() if p not in listed]


def source_root_of(path):
    for root in SOURCE_ROOTS:
        if path.startswith(root + "/"):
            return root
    raise ValueError(path)


def prepare():
    aapt(os.path.join(TARGET, "generated-sources/r"), os.path.join(TARGET, "aapt/resources.ap_"))
    os.makedirs(os.path.join(TARGET, "aapt/assets"), exist_ok=True)
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        shutil.copytree(os.path.join(ROOT, "src/main/assets"), os.path.join(TARGET, "aapt/assets"), dirs_exist_ok=True)
    shutil.copytree(os.path.join(TARGET, "aar-classes"), os.path.join(TARGET, "classes"), dirs_exist_ok=True)
    for aar in glob.glob(os.path.join(TARGET, "test-aars", "*.aar")):  # androidx.test:monitor ... from robolectric
        with zipfile.ZipFile(aar) as z:
            jar = os.path.join(TARGET, "tmp-classes.jar")
            open(jar, "wb").write(z.read("classes.jar"))
        with zipfile.ZipFile(jar) as z:
            z.extractall(os.path.join(TARGET, "test-classes"))
        os.remove(jar)
    dest = os.path.join(TARGET, "build-src")
    shutil.rmtree(dest, ignore_errors=True)
    for path in build_set():
        to = os.path.join(dest, os.path.relpath(path, source_root_of(path)))
        os.makedirs(os.path.dirname(to), exist_ok=True)
        shutil.copy2(os.path.join(ROOT, path), to)


# ---------------------------------------------------------------- compiling outside Maven

def classpath():
    cp_file = os.path.join(TARGET, "check-classpath.txt")
    pom = os.path.join(ROOT, "pom.xml")
    os.makedirs(TARGET, exist_ok=True)
    with open(os.path.join(TARGET, ".classpath.lock"), "w") as lock:
        fcntl.flock(lock, fcntl.LOCK_EX)  # several checks may run at once
        if not os.path.exists(os.path.join(TARGET, "aars")) or not os.path.exists(cp_file) \
                or os.path.getmtime(cp_file) < os.path.getmtime(pom):
            p = run(["mvn", "-q", "-Pkotlinc", "dependency:copy-dependencies@copy-aars",
                     "dependency:build-classpath", "-Dmdep.outputFile=" + cp_file], cwd=ROOT)
            if p.returncode:
                sys.exit("mvn failed:\n" + p.stdout[-5000:] + p.stderr[-5000:])
    jars = open(cp_file).read().strip().split(os.pathsep)
    compiler = [j for j in jars if re.search(r"/org/jetbrains/(kotlin|intellij)|/kotlinx-coroutines|/annotations-13", j)]
    app = [j for j in jars if "kotlin-compiler-embeddable" not in j and "kotlin-daemon" not in j
           and "kotlin-script" not in j]
    return app + [os.path.join(TARGET, "aar-classes")], compiler


def parse_errors(text, kind):
    """{path relative to ROOT: [error lines]} from javac or kotlinc output."""
    errs = {}
    if kind == "java":
        pat = re.compile(r"^(\S+?\.java):(\d+): error: (.*)$")
    else:
        pat = re.compile(r"^(?:e: )?(?:file://)?(\S+?\.(?:kt|java)):(\d+):\d+:? (?:error: )?(.*)$")
    for line in text.splitlines():
        m = pat.match(line)
        if m and (kind == "java" or line.startswith("e: ") or " error: " in line):
            path = os.path.relpath(os.path.join(ROOT, m.group(1)), ROOT)
            errs.setdefault(path, []).append("%s:%s: %s" % (path, m.group(2), m.group(3)))
    return errs


def compile_set(files, out, r_dir, cp, compiler, kt_rounds=8):
    """kotlinc, then javac, on files (paths relative to ROOT). Returns {path: [errors]}, raw output."""
    java = [os.path.join(ROOT, f) for f in files if f.endswith(".java")] + \
        glob.glob(os.path.join(r_dir, "**", "*.java"), recursive=True)
    kt = [os.path.join(ROOT, f) for f in files if f.endswith(".kt")]
    errors, raw = {}, ""
    kt_out = os.path.join(out, "kotlin-classes")
    shutil.rmtree(kt_out, ignore_errors=True)
    os.makedirs(kt_out)
    for _ in range(kt_rounds):  # drop the Kotlin files that fail, so that javac sees the rest
        if not kt:
            break
        args = os.path.join(out, "kotlinc.args")
        with open(args, "w") as f:
            f.write("-jvm-target\n17\n-nowarn\n-no-reflect\n-no-stdlib\n-Xnullability-annotations=@android.annotation:ignore\n-d\n%s\n-cp\n%s\n" % (kt_out, os.pathsep.join(cp)))
            f.write("\n".join(kt + java) + "\n")
        p = run(["java", "-Xmx3g", "-cp", os.pathsep.join(compiler),
                 "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + args], cwd=ROOT)
        raw += p.stdout + p.stderr
        if p.returncode == 0:
            break
        e = {k: v for k, v in parse_errors(p.stdout + p.stderr, "kt").items() if k.endswith(".kt")}
        if not e:
            errors.setdefault("(kotlinc)", []).append((p.stdout + p.stderr)[-3000:])
            kt = []
            break
        errors.update(e)
        kt = [f for f in kt if os.path.relpath(f, ROOT) not in e]
        shutil.rmtree(kt_out, ignore_errors=True)
        os.makedirs(kt_out)
    classes = os.path.join(out, "classes")
    shutil.rmtree(classes, ignore_errors=True)
    os.makedirs(classes)
    args = os.path.join(out, "javac.args")
    for _ in range(3):  # a file deleted meanwhile (a merged piece) makes javac stop at once: try again
        with open(args, "w") as f:
            f.write("-proc:none\n-nowarn\n-encoding\nUTF-8\n--release\n17\n-Xmaxerrs\n100000\n-XDshould-stop.ifError=FLOW\n")
            f.write("-d\n%s\n-cp\n%s\n" % (classes, os.pathsep.join(cp + [kt_out])))
            f.write("\n".join(j for j in java if os.path.exists(j)) + "\n")
        p = run(["javac", "-J-Xmx3g", "@" + args], cwd=ROOT)
        if "error: file not found" not in p.stdout + p.stderr:
            break
    raw += p.stdout + p.stderr
    errors.update(parse_errors(p.stdout + p.stderr, "java"))
    return errors, raw


def check(out):
    out = os.path.abspath(out)
    os.makedirs(out, exist_ok=True)
    cp, compiler = classpath()
    r_dir = os.path.join(out, "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    aapt_lenient(r_dir, out)
    listed = read_list()
    errors, raw = compile_set(all_sources(), out, r_dir, cp, compiler)
    with open(os.path.join(out, "errors.txt"), "w") as f:
        f.write(raw)
    with open(os.path.join(out, "by-file.txt"), "w") as f:
        for path in sorted(errors):
            f.write("== %s (%d)%s\n" % (path, len(errors[path]), "  [listed]" if path in listed else ""))
            f.write("\n".join(errors[path]) + "\n")
    ok = [p for p in all_sources() if p not in errors]
    print("%d files, %d with errors, %d compile; %d on the list of which %d compile now"
          % (len(all_sources()), len(errors), len(ok), len(listed), len([p for p in listed if p not in errors])))
    print("errors by file: %s/by-file.txt   raw compiler output: %s/errors.txt" % (out, out))


def update():
    out = os.path.join(TARGET, "update")
    os.makedirs(out, exist_ok=True)
    cp, compiler = classpath()
    r_dir = os.path.join(out, "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    aapt(r_dir)
    listed = read_list()
    kept = {p: r for p, r in listed.items() if r}
    files = [p for p in all_sources() if p not in kept]
    while True:
        errors, _ = compile_set(files, out, r_dir, cp, compiler)
        bad = [p for p in files if p in errors]
        if "(kotlinc)" in errors:
            sys.exit("kotlinc failed without naming a file:\n" + errors["(kotlinc)"][0])
        print("%d files compile together, %d fail" % (len(files) - len(bad), len(bad)))
        if not bad:
            break
        files = [p for p in files if p not in errors]
    new = dict(kept)
    for p in all_sources():
        if p not in files and p not in new:
            new[p] = ""
    write_list(new)
    print("build/not-in-build.txt: %d files (%d with a reason)" % (len(new), len(kept)))


if __name__ == "__main__":
    cmd = sys.argv[1] if len(sys.argv) > 1 else ""
    if cmd == "prepare":
        if len(sys.argv) > 2:
            TARGET = os.path.abspath(sys.argv[2])
        prepare()
    elif cmd == "check":
        check(sys.argv[sys.argv.index("--out") + 1] if "--out" in sys.argv else os.path.join(TARGET, "check"))
    elif cmd == "update":
        update()
    else:
        sys.exit(__doc__)
