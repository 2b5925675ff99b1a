#!/usr/bin/env python3
"""Maven runs this at generate-sources: unpacks the AARs of target/aar into target/classes, builds all res with
aapt1 into target/resources.ap_, writes the R classes and Robolectric's test_config.properties."""
import glob, io, os, re, shutil, subprocess, zipfile

T = os.path.abspath('target')
W, G = T + '/res', T + '/generated-sources/r'
MAN = os.path.abspath('src/main/AndroidManifest.xml')
pkg = lambda xml: re.search(r'package="([^"]+)"', xml)[1]
app = pkg(open(MAN).read())
files, macros, navs, libs = {}, {}, [], set()
for d in (W, G):
    shutil.rmtree(d, True)
os.makedirs(G)


def add(root, rel, data):
    """Queues one res file, rewritten to what aapt1 takes."""
    folder, name = rel.split('/', 1)
    v = re.search(r'-v(\d+)', folder)
    if v and int(v[1]) >= 30:  # needs framework symbols past aapt's API 29
        return
    if folder.startswith('navigation'):
        folder = 'xml' + folder[10:]
        navs.append(name[:-4])
    if name.endswith('.xml'):
        s = data.decode().replace('@navigation/', '@xml/').replace('android:lStar', 'android_lStar')
        if folder.startswith('values'):
            s = re.sub(r'<id\b', '<item type="id"', s).replace('</id>', '</item>')
            s = re.sub(r'<attr [^>]*"android:[^>]*>', lambda m: re.sub(r' format="[^"]*"', '', m[0]), s)
            s = re.sub(r'<dimen (name="[^"]+")>([^<]*%)</dimen>', r'<item type="dimen" \1>\2</item>', s)
            macros.update(re.findall(r'<macro name="([^"]+)">(.*?)</macro>', s))
            s = re.sub(r'\s*<macro .*?</macro>', '', s)
        else:
            s = s.replace('"@id/', '"@+id/')
        data = s
    files[f'{root}/{folder}/{name}'] = data


for d, _, fs in os.walk('src/main/res'):
    for f in fs:
        add(W + '/0', os.path.relpath(d, 'src/main/res') + '/' + f, open(d + '/' + f, 'rb').read())
files[W + '/0/values/android_lstar.xml'] = '<resources><attr name="android_lStar" format="float"/></resources>'
for i, aar in enumerate(sorted(glob.glob(T + '/aar/*.aar')), 1):
    z = zipfile.ZipFile(aar)
    libs.add(pkg(z.read('AndroidManifest.xml').decode()))
    for n in z.namelist():
        if re.fullmatch(r'classes\.jar|libs/.+\.jar', n):
            j = zipfile.ZipFile(io.BytesIO(z.read(n)))
            j.extractall(T + '/classes', [m for m in j.namelist() if not m.endswith('module-info.class')])
        elif n.startswith('res/') and not n.endswith('/'):
            add(f'{W}/{i}', n[4:], z.read(n))
for p, data in files.items():
    if isinstance(data, str):
        while '@macro/' in data:
            data = re.sub(r'@macro/(\w+)', lambda m: macros[m[1]], data)
        data = data.encode()
    os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, 'wb').write(data)

assets = os.path.abspath('src/main/assets')
if not os.path.isdir(assets):
    assets = T + '/assets'
    os.makedirs(assets, exist_ok=True)
res = [x for d in dict.fromkeys(p.rsplit('/', 2)[0] for p in files) for x in ('-S', d)]  # app first: it wins
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--min-sdk-version', '21',
                '--target-sdk-version', '34', '-M', MAN, '-I', '/usr/share/android-framework-res/framework-res.apk',
                '-A', assets, '-J', G, '-F', T + '/resources.ap_', *res], check=True)

rp = f'{G}/{app.replace(".", "/")}/R.java'
r = re.sub(r'/\*.*?\*/|//.*', '', open(rp).read(), flags=re.S).replace('static final class', 'static class')
if navs:  # aapt1 filed the graphs under R.xml
    ids = dict(re.findall(r'int (\w+)=(\w+);', re.search(r'class xml \{(.*?)\}', r, re.S)[1]))
    r = r.rstrip()[:-1] + 'public static class navigation {%s}\n}\n' % ''.join(
        f'public static final int {n}={ids[n]};' for n in navs)
open(rp, 'w').write(re.sub(r'\n\s*\n', '\n', r))
inner = re.findall(r'public static class (\w+)', r)
for p in libs - {app}:  # library bytecode finds each field through the superclass
    os.makedirs(f'{G}/{p.replace(".", "/")}', exist_ok=True)
    open(f'{G}/{p.replace(".", "/")}/R.java', 'w').write(f'package {p};public final class R{{%s}}' % ''.join(
        f'public static final class {c} extends {app}.R.{c}{{}}' for c in inner))

os.makedirs(T + '/test-classes/com/android/tools', exist_ok=True)
open(T + '/test-classes/com/android/tools/test_config.properties', 'w').write(
    f'android_merged_manifest={MAN}\nandroid_merged_assets={assets}\n'
    f'android_resource_apk={T}/resources.ap_\nandroid_custom_package={app}\n')
