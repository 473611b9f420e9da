#!/usr/bin/env bash
# Links src/main/res with the resources of the AARs that tools/aars.xml unpacked, with Debian's aapt (API 29),
# writes R for the app, its two feature packages and every library package, the resource apk that Robolectric
# reads, and the test_config.properties that names it.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd); t=target/res
# R is compiled here, into target/classes, and only when the resources or the AARs change
stamp=$(cat src/main/AndroidManifest.xml tools/res.sh <(find src/main/res target/aars/files -type f -exec md5sum {} + | sort) | md5sum | cut -d' ' -f1)
[ -f target/classes/R.stamp ] && [ "$(cat target/classes/R.stamp)" = "$stamp" ] && exit 0
# a resource change renumbers R, whose constants javac inlined into the compiled classes: compile all again
rm -rf $t target/generated-sources/r target/classes; mkdir -p $t/libs $t/r target/classes target/res-config/com/android/tools
pkgs=com.bestringtonesapps.smsringtones.ringtones:com.bestringtonesapps.smsringtones.wallpapers
libs=()
for d in target/aars/*/; do
  n=$(basename "$d"); [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then cp -r "$d/res" $t/libs/$n; libs+=(-S $t/libs/$n); fi
done
# aapt 1 has no "navigation" resource type: the graphs are linked as xml resources, and R gets a
# navigation class that names the same ids
cp -r src/main/res $t/app; nav=$(ls src/main/res/navigation 2>/dev/null | sed 's/\.xml$//' | tr '\n' ' ')
if [ -d $t/app/navigation ]; then mkdir -p $t/app/xml; mv $t/app/navigation/* $t/app/xml/; rmdir $t/app/navigation; fi
grep -rl '@navigation/' $t/app | xargs -r sed -i 's|@navigation/|@xml/|g'
[ -d $t/app/xml ] && sed -i 's/"@id\//"@+id\//g' $t/app/xml/*.xml
# what aapt 1 can't read: <id name=""/> in values, formats on android: attrs in styleables, "@id/" in layouts
find $t/libs -path '*/values*/*.xml' -exec perl -0pi -e 's/<id\s+name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s{(<declare-styleable.*?</declare-styleable>)}{my $x=$1; $x =~ s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*)/index($1.$2,"name=\"android:")>=0 ? "$1$2" : $&/ge; $x}gse' {} +
find $t/libs -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S $t/app "${libs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r --extra-packages "$pkgs" -F $t/app.apk
cat > target/res-config/com/android/tools/test_config.properties <<P
android_resource_apk=$top/$t/app.apk
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.bestringtonesapps.smsringtones
P
find $t/r -name R.java > $t/r.list
python3 - $t/r.list $nav <<'PY'
import re, sys
names = set(sys.argv[2:])
for path in open(sys.argv[1]).read().split():
    src = open(path).read()
    m = re.search(r"public static final class xml \{(.*?)\n    \}", src, re.S)
    if not m or not names: continue
    fields = [l for l in m.group(1).splitlines() if re.search(r"int (%s)=" % "|".join(names), l)]
    src = src.replace(m.group(0), m.group(0) + "\n    public static final class navigation {\n" + "\n".join(fields) + "\n    }", 1)
    open(path, "w").write(src)
PY
javac -nowarn --release 17 -d target/classes @$t/r.list
echo "$stamp" > target/classes/R.stamp
